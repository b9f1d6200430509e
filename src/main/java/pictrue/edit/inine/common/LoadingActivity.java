package pictrue.edit.inine.common;

import pictrue.edit.editor.base.BaseActivity;

/**
 * The editor's BaseActivity with init() as the set-up hook.
 */
public abstract class LoadingActivity extends BaseActivity {
    @Override
    protected void initViews() {
        init();
    }

    protected abstract void init();
}
