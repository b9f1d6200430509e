/*
 * Wraps one private SharedPreferences file named by the caller. The int and boolean getters return
 * the given default for missing keys. The setters write through apply(), which queues the disk
 * write but makes the value visible to later reads at once. clear() empties the whole file.
 */
package pictrue.edit.inine.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

/**
 * One SharedPreferences file; onLimitReached() tells the user that the free uses counted there are gone.
 */
public class SharedPrefsHelper {
    private final Context context;
    private final SharedPreferences prefs;

    public SharedPrefsHelper(Context context, String name) {
        this.context = context;
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void onLimitReached() {
        // Only shows a toast; no stored value changes.
        Toast.makeText(context, "免费识别次数已用完！", Toast.LENGTH_SHORT).show();
    }

    public void clear() {
        prefs.edit().clear().apply();
    }
}
