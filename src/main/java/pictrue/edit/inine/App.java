package pictrue.edit.inine;

import android.app.Application;

/**
 * The application; getContext() gives code without a screen at hand its Context.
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
}
