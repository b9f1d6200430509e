package pictrue.edit.editor.ad;

import android.content.pm.PackageManager;
import android.view.View;
import android.widget.FrameLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

/**
 * Base of the editor. No ad is available: showAd() goes straight on to onPostCreate() and the banners stay
 * empty. requestPermission(...) runs onConfirm() once the permission is granted.
 */
public abstract class AdActivity extends BaseActivity {

    private final ActivityResultLauncher<String> permissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), granted -> {
                if (granted) {
                    onConfirm();
                }
            });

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
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            onConfirm();
        } else {
            permissionLauncher.launch(permission);
        }
    }

    protected void showNormalTip(View view, String msg) {
        showTip(view, QMUITipDialog.Builder.ICON_TYPE_NOTHING, msg);
    }
}
