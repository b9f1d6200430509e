package pictrue.edit.inine.base;

import android.content.Context;

/**
 * The editor's BaseFragment with init() as the set-up hook. requestAction() is where an ad would
 * show before performAction(); with no ad SDK (stand-in) it goes straight on.
 */
public abstract class BaseFragment extends pictrue.edit.editor.base.BaseFragment {
    protected Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    protected void initView() {
        init();
    }

    protected abstract void init();

    protected void requestAction() {
        performAction();
    }

    protected void performAction() {
    }
}
