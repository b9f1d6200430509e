/*
 * Requests runtime permissions through a headless fragment. requestPermissions drops those already
 * granted and, if none remain, calls back at once. Otherwise it adds a RequestFragment that
 * carries the callback and the missing names. The fragment launches the system request in
 * onCreate, and on the answer it removes itself and calls onGranted() only if every permission it
 * asked for came back granted; a denial calls nothing.
 */
package pictrue.edit.editor.util;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Asks for the permissions not granted yet and calls onGranted() once all of them are granted.
 */
public class PermissionHelper {

    public interface PermissionCallback {
        void onGranted();
    }

    public static void requestPermissions(FragmentActivity activity, PermissionCallback callback, String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // With every permission already granted, or none passed, the callback runs synchronously
        // and no fragment is added.
        if (missing.isEmpty()) {
            callback.onGranted();
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.callback = callback;
        fragment.permissions = missing.toArray(new String[0]);
        // commitAllowingStateLoss lets the add go through even after the activity has saved its
        // state.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, null).commitAllowingStateLoss();
    }

    /**
     * Headless fragment that asks the system and removes itself with the answer.
     */
    public static class RequestFragment extends Fragment {
        private PermissionCallback callback;
        private String[] permissions;
        /**
         * Registered in a field initializer, before the fragment is created, as
         * registerForActivityResult requires.
         */
        private final ActivityResultLauncher<String[]> launcher = registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(), result -> {
                    getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                    // Both checks are needed: an empty result, such as from a cancelled request,
                    // contains no false but lacks the asked keys, so for example asking for CAMERA
                    // and getting {} calls nothing.
                    if (callback != null && result.keySet().containsAll(Arrays.asList(permissions))
                            && !result.containsValue(false)) {
                        callback.onGranted();
                    }
                });

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // When the system recreates the fragment without going through requestPermissions,
            // permissions is null and nothing is launched.
            if (permissions != null) {
                launcher.launch(permissions);
            }
        }
    }
}
