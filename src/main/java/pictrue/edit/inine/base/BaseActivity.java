package pictrue.edit.inine.base;

import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import pictrue.edit.inine.common.LoadingActivity;

/**
 * LoadingActivity (layout, init(), loading tip) that is fullscreen unless isFullscreen() says no. The
 * banner and frame containers are for ads; with no ad SDK (stand-in) they stay empty.
 */
public abstract class BaseActivity extends LoadingActivity {
    protected Context context;
    protected Context mContext;
    protected FragmentActivity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        context = mContext = mActivity = this;
        if (isFullscreen()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        super.onCreate(savedInstanceState);
    }

    protected boolean isFullscreen() {
        return true;
    }

    protected void showTip(QMUITopBarLayout topBar, String msg) {
        showErrorTip(topBar, msg);
    }

    protected void setupBanners(FrameLayout first, FrameLayout second) {
    }

    protected void setupFrames(FrameLayout left, FrameLayout right) {
    }
}
