/*
 * Failure callback for a Play services task; it receives the exception that made the task fail.
 */
package app.remoteconfig;

import com.google.android.gms.tasks.OnFailureListener;

public final class EngineFetchFailureListener implements OnFailureListener {
    @Override
    public void onFailure(Exception e) {
        String tag = "engine Fetch failed" + e;
    }

}
