// Replacement of the maker's library cn.melvirio.aframework, written from the app's callers:
// the application base: the application context and the image loader for everyone, then the app's own setup.
package cn.melvirio.aframework.app;

import android.app.Application;
import android.content.Context;

public abstract class AfApplication extends Application {

    public static Context appContext;
    public static ImageLoader imageLoader;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        imageLoader = new ImageLoader();
        initApplication();
    }

    /** The app's own setup, run once from onCreate. */
    public abstract void initApplication();
}
