package pictrue.edit.editor.ad;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Base of the screens that show ads. No ad is available: the banners stay empty and
 * commitMosaic() goes straight on to the onPostCreate() hook.
 */
public abstract class BaseActivity extends pictrue.edit.editor.base.BaseActivity {

    protected Context mContext = this;

    protected void loadAds(FrameLayout first, FrameLayout second) {
    }

    protected void showAds(FrameLayout first, FrameLayout second) {
    }

    protected void commitMosaic() {
        onPostCreate();
    }

    // Runs after the ad that commitMosaic() would show
    protected void onPostCreate() {
    }

    protected void showErrorMessage(View view, String msg) {
        showErrorTip(view, msg);
    }

    protected void handleBack() {
        finish();
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }
}
