package pictrue.edit.editor.ad;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import pictrue.edit.editor.util.PermissionHelper;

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

    // checkPermissions() runs once all of them are granted
    protected void askPermissions(String... permissions) {
        PermissionHelper.requestPermissions(this, this::checkPermissions, permissions);
    }

    protected void checkPermissions() {
    }

    protected void openCamera() {
    }

    protected void handleBack() {
        finish();
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }
}
