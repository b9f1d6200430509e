/*
 * Shows a static about screen: initViews titles the top bar, adds a back button that closes the
 * activity, and fills the version label.
 */
package pictrue.edit.editor.activty;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import pictrue.edit.editor.base.BaseActivity;
import pictrue.edit.inine.R;

public class AboutActivity extends BaseActivity {


    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.version)
    TextView version;

    @Override
    protected int getLayoutId() {
        return R.layout.about_ui;
    }

    @Override
    protected void initViews() {
        topBar.setTitle("关于我们");
        // The id topbar_right_btn is reused for this left-side button.
        View leftBackBtn = topBar.addLeftImageButton(R.mipmap.back_white_icon, R.id.topbar_right_btn);
        leftBackBtn.setOnClickListener(view -> onBackClick(view));

        // Fixed text, not read from the installed package's version.
        version.setText("V1.1");
    }

    private void onBackClick(View view) {
        finish();
    }
}
