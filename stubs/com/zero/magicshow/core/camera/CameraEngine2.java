/*
 * Stand-in for magicshow's camera engine (a device; not served): focusing ends after a moment, the flash keeps
 * the state it is set to, and a picture is taken from the preview at once.
 */
package com.zero.magicshow.core.camera;

import android.os.Handler;
import android.os.Looper;

public class CameraEngine2 {

    private final Runnable takePhoto;
    private boolean flash;

    public CameraEngine2(Runnable takePhoto) {
        this.takePhoto = takePhoto;
    }

    // focuses at the point, then calls back
    public void focusOnTouch(float x, float y, FocusCallback callback) {
        new Handler(Looper.getMainLooper()).postDelayed(callback::onFocused, 500);
    }

    // takes the picture
    public void takePhoto() {
        takePhoto.run();
    }

    // sets the flash; gives its state
    public boolean switchFlash(boolean on) {
        flash = on;
        return flash;
    }

    public interface FocusCallback {
        void onFocused();
    }
}
