package pictrue.edit.inine.base;

import android.content.Context;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

/**
 * The editor's BaseFragment with init() as the set-up hook (a subclass may override initView() instead).
 * requestAction() is where an ad would show before performAction(); with no ad SDK (stand-in) it goes
 * straight on. Loading is a QMUI tip dialog.
 */
public abstract class BaseFragment extends pictrue.edit.editor.base.BaseFragment {
    protected Context mContext;
    private QMUITipDialog loadingDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    protected void initView() {
        init();
    }

    protected void init() {
    }

    protected void requestAction() {
        performAction();
    }

    protected void performAction() {
    }

    protected void showLoading(String msg) {
        loadingDialog = new QMUITipDialog.Builder(mContext).setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(msg).create();
        loadingDialog.show();
    }

    protected void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
