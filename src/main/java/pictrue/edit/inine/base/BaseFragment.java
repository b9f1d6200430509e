package pictrue.edit.inine.base;

/**
 * The editor's BaseFragment with init() as the set-up hook.
 */
public abstract class BaseFragment extends pictrue.edit.editor.base.BaseFragment {

    @Override
    protected void initView() {
        init();
    }

    protected abstract void init();
}
