/*
 * Stand-in for magicshow's camera engine (a device; not served): focusing ends after a moment, the flash keeps
 * the state it is set to, and a picture is taken from the preview at once.
 */
package g.d.a.k.a;

import android.os.Handler;
import android.os.Looper;

public class a {

    private final Runnable takePhoto;
    private boolean flash;

    public a(Runnable takePhoto) {
        this.takePhoto = takePhoto;
    }

    // focuses at the point, then calls back
    public void j(float x, float y, f_2 callback) {
        new Handler(Looper.getMainLooper()).postDelayed(callback::a, 500);
    }

    // takes the picture
    public void w() {
        takePhoto.run();
    }

    // sets the flash; gives its state
    public boolean v(boolean on) {
        flash = on;
        return flash;
    }

    public interface f_2 {
        void a();
    }
}
