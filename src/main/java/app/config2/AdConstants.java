/*
 * Copies the application context into a static field when the class loads, and throws
 * NullPointerException if AppContext has not been initialized yet.
 */
package app.config2;

import android.content.Context;

public class AdConstants {
    public static Context context;
    public static  String adBaseUrl ="https://ads-assets.example/ads/";

    static {
        if (AppContext.appContext == null) {
            throw new NullPointerException("should be initialized in application");
        }
        context = AppContext.appContext;
    }
}
