/*
 * Offers a feedback form with a text field and a contact number. initViews sets up the top bar
 * with a black title and a back button. Submitting checks both fields: if either is empty, an
 * error tip appears and the screen stays open. Otherwise a success tip is shown, the text is
 * cleared and the activity finishes.
 */
package pictrue.edit.editor.activty;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import pictrue.edit.editor.base.BaseActivity;
import pictrue.edit.inine.R;

public class FeedbackActivity extends BaseActivity {

    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.etContent)
    EditText etContent;
    @BindView(R.id.etphonenum)
    EditText etphonenum;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initViews() {
        topBar.setTitle("建议反馈").setTextColor(Color.BLACK);
        View leftBackBtn = topBar.addLeftImageButton(R.mipmap.back1_icon, R.id.topbar_right_btn);
        leftBackBtn.setOnClickListener(view -> onBackClick(view));
    }

    private void onBackClick(View view) {
        finish();
    }

    @OnClick({R.id.btnSubmit})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.btnSubmit: {
                // TextUtils.isEmpty treats null and zero-length text alike, so input of only
                // spaces counts as filled.
                if (TextUtils.isEmpty(etphonenum.getText()) || TextUtils.isEmpty(etContent.getText())) {
                    // The tip is anchored on etContent even when only the phone field is empty.
                    showErrorTip(etContent, "请先填写意见或者联系方式");
                    return;
                }
                showSuccessTip(etContent, "提交成功");
                etContent.setText("");
                finish();
                break;
            }
        }
    }
}
