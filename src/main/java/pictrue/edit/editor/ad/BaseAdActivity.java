package pictrue.edit.editor.ad;

import android.content.Context;
import android.view.ViewGroup;

import pictrue.edit.editor.base.BaseActivity;

/**
 * The editor's BaseActivity with the banner slots and an ad. Ad stand-in: the app has no ad SDK, so the
 * banner containers stay empty and showAd() goes straight on to openCameraIfRequested().
 */
public abstract class BaseAdActivity extends BaseActivity {
    protected Context context = this;

    protected void showBanner(ViewGroup bannerView, ViewGroup bannerView2) {
    }

    protected void showAd() {
        openCameraIfRequested();
    }

    // Runs after the ad that showAd() would show
    protected void openCameraIfRequested() {
    }
}
