package pictrue.edit.editor.ad;

import android.view.View;
import android.widget.FrameLayout;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import pictrue.edit.editor.util.PermissionHelper;

/**
 * Base of the editor. No ad is available: showAd() goes straight on to onPostCreate() and the banners stay
 * empty. requestPermission(...) runs onConfirm() once the permission is granted.
 */
public abstract class AdActivity extends BaseActivity {

    @Override
    protected void initViews() {
        initTopBar();
    }

    protected abstract void initTopBar();

    protected abstract void onConfirm();

    protected void showAd() {
        onPostCreate();
    }

    protected void showBannerAd(FrameLayout first, FrameLayout second) {
    }

    protected void requestPermission(String permission) {
        PermissionHelper.requestPermissions(this, this::onConfirm, permission);
    }

    protected void showNormalTip(View view, String msg) {
        showTip(view, QMUITipDialog.Builder.ICON_TYPE_NOTHING, msg);
    }
}
