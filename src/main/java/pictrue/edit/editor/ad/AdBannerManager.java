package pictrue.edit.editor.ad;

import android.app.Activity;

/**
 * Ad stand-in: the app has no ad SDK, so the banner manager shows nothing.
 */
public class AdBannerManager {
    private static final AdBannerManager INSTANCE = new AdBannerManager();

    public static AdBannerManager getInstance() {
        return INSTANCE;
    }

    public void attach(Activity activity) {
    }

    public void setEnabled(boolean enabled) {
    }
}
