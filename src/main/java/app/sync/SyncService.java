/*
 * The adapter is made only once, under a static lock, in the first onCreate of the process. Every
 * later bind hands out that same adapter's binder.
 */
package app.sync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** Hands the system's sync manager the app's SyncAdapter, one for the process. */
public class SyncService extends Service {
    private static final Object lock = new Object();
    private static SyncAdapter syncAdapter;

    @Override
    public void onCreate() {
        synchronized (lock) {
            if (syncAdapter == null) {
                syncAdapter = new SyncAdapter(getApplicationContext(), true);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // This relies on onCreate having run before onBind, which the service lifecycle ensures.
        return syncAdapter.getSyncAdapterBinder();
    }
}
