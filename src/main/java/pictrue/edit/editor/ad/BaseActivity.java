package pictrue.edit.editor.ad;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

/**
 * Base of the screens that show ads. No ad is available: the banners stay empty and
 * commitMosaic() goes straight on to the onPostCreate() hook.
 */
public abstract class BaseActivity extends pictrue.edit.editor.base.BaseActivity {

    protected Context mContext = this;

    private QMUITipDialog loadingDialog;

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

    protected void showLoading(String msg) {
        loadingDialog = new QMUITipDialog.Builder(this).setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(msg).create();
        loadingDialog.show();
    }

    protected void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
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
