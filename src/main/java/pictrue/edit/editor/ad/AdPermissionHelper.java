package pictrue.edit.editor.ad;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import pictrue.edit.inine.App;

/**
 * Keeps the personalised-ads choice in SharedPreferences. Ad stand-in: the code names no ad SDK,
 * so requestPermissionIfNecessary has nothing to ask for.
 */
public class AdPermissionHelper {

    public static AdPermissionHelper getAdManager() {
        return new AdPermissionHelper();
    }

    public void requestPermissionIfNecessary(Activity activity) {
    }

    public static boolean isPersonalizedEnabled() {
        return prefs().getBoolean("personalized", true);
    }

    public static void setPersonalizedEnabled(boolean enabled) {
        prefs().edit().putBoolean("personalized", enabled).apply();
    }

    private static SharedPreferences prefs() {
        return App.getContext().getSharedPreferences("ad", Context.MODE_PRIVATE);
    }
}
