/*
 * Base screen that sets its content view from the subclass's layout id, binds ButterKnife fields
 * and only then calls initViews(), so injected views exist when set-up runs. Tips are QMUI tip
 * dialogs that close themselves after 1.5 s, and the loading dialog is kept so hideLoading() can
 * close it.
 */
package pictrue.edit.editor.base;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

/**
 * Inflates getLayoutId(), binds the views, then calls initViews(); tips and loading are QMUI tip dialogs.
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Holds the dialog from the latest showLoading(), which is the one hideLoading() dismisses.
     */
    private QMUITipDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        initViews();
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected void showErrorTip(View view, String msg) {
        showTip(view, QMUITipDialog.Builder.ICON_TYPE_FAIL, msg);
    }

    protected void showSuccessTip(View view, String msg) {
        showTip(view, QMUITipDialog.Builder.ICON_TYPE_SUCCESS, msg);
    }

    protected void showLoading(String msg) {
        loadingDialog = new QMUITipDialog.Builder(this).setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(msg).create();
        loadingDialog.show();
    }

    protected void hideLoading() {
        // Null until showLoading() has run, so calling hideLoading() first does nothing.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    protected void showTip(View view, int iconType, String msg) {
        QMUITipDialog dialog = new QMUITipDialog.Builder(this).setIconType(iconType).setTipWord(msg).create();
        dialog.show();
        // The view's handler serves only as a timer: the dialog is dismissed 1500 ms after it is
        // shown.
        view.postDelayed(dialog::dismiss, 1500);
    }
}
