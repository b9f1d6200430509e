package pictrue.edit.inine.common;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import pictrue.edit.editor.base.BaseActivity;

/**
 * The editor's BaseActivity with init() as the set-up hook and a loading tip.
 */
public abstract class LoadingActivity extends BaseActivity {
    private QMUITipDialog loadingDialog;

    @Override
    protected void initViews() {
        init();
    }

    protected abstract void init();

    protected void showLoading(String msg) {
        loadingDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING).setTipWord(msg).create();
        loadingDialog.show();
    }

    protected void hideLoading() {
        loadingDialog.dismiss();
    }
}
