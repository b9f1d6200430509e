package pictrue.edit.editor.ad;

import android.view.ViewGroup;

import pictrue.edit.editor.base.BaseActivity;

/**
 * The editor's BaseActivity with the banner slots. Ad stand-in: the app has no ad SDK, so the
 * banner containers stay empty.
 */
public abstract class BaseAdActivity extends BaseActivity {

    protected void showBanner(ViewGroup bannerView, ViewGroup bannerView2) {
    }
}
