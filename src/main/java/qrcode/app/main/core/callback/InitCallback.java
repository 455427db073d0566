/*
 * Implements every activity lifecycle callback with an empty body, so registering it leaves
 * activity creation, display and teardown unchanged. Subclasses such as VipStatusCallback inherit
 * these bodies and can override only the callbacks they need.
 */
package qrcode.app.main.core.callback;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Activity callbacks that the home screen registers on the application. The first commit holds no
 * body for them, so they observe the activities without acting.
 */
public class InitCallback implements Application.ActivityLifecycleCallbacks {
    @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
    @Override public void onActivityStarted(Activity activity) {}
    @Override public void onActivityResumed(Activity activity) {}
    @Override public void onActivityPaused(Activity activity) {}
    @Override public void onActivityStopped(Activity activity) {}
    @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
    @Override public void onActivityDestroyed(Activity activity) {}
}
