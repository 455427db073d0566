package app.config2;

import android.content.Context;

import java.util.concurrent.TimeUnit;

/**
 * Holds the application context; must be initialized by the application.
 */
public final class AppContext {

    /**
     * One hour in seconds, 3600.
     */
    public static int cacheTimeSeconds = (int) TimeUnit.SECONDS.convert(1, TimeUnit.HOURS);

    public static Context appContext;

    /**
     * Keeps the application context rather than the caller's, so an activity is never retained
     * here.
     */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }
}
