package pictrue.edit.inine;

import android.app.Application;
import android.os.Environment;

import java.io.File;

/**
 * The application; getContext() gives code without a screen at hand its Context. Recordings go to getRecordDir().
 */
public class App extends Application {
    private static App context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }

    public static App getContext() {
        return context;
    }

    public File getRecordDir() {
        return getExternalFilesDir(Environment.DIRECTORY_MUSIC);
    }
}
