/*
 * Keeps a single finish timer on the main looper and re-arms it on each scan or unplug. A battery
 * broadcast receiver cancels the timer whenever a charger is attached. start registers the
 * receiver once and arms the timer; cancel disarms it and unregisters; both may be called
 * repeatedly.
 */
package app.capture;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Looper;

/**
 * Finishes the activity after five minutes without a scan while the device runs on battery, so an
 * idle camera does not drain it. Each scan (onActivity) starts the wait anew.
 */
public final class ScanCallbackHolder {
    /**
     * 5 * 60 * 1000 = 300,000 ms.
     */
    private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

    public final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finishTask;
    private final BroadcastReceiver powerStatusReceiver;
    private boolean registered;

    public ScanCallbackHolder(Activity activity) {
        this.activity = activity;
        // A single Runnable instance, so removeCallbacks always finds the one that was posted.
        this.finishTask = activity::finish;
        this.powerStatusReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // ACTION_BATTERY_CHANGED is sticky, so registering delivers the current state at
                // once, and a charger cancels the timer that start() just armed. A missing
                // EXTRA_PLUGGED reads as -1 and 0 means unplugged, so both count as battery.
                if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                    // On a charger the camera may stay on; on battery the wait starts again.
                    if (intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1) > 0) {
                        handler.removeCallbacks(finishTask);
                    } else {
                        onActivity();
                    }
                }
            }
        };
    }

    public synchronized void onActivity() {
        // Removing first means at most one finish is ever pending.
        handler.removeCallbacks(finishTask);
        handler.postDelayed(finishTask, INACTIVITY_DELAY_MS);
    }

    public synchronized void start() {
        // The flag keeps a second start from registering the same receiver twice.
        if (!registered) {
            activity.registerReceiver(powerStatusReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            registered = true;
        }
        onActivity();
    }

    public synchronized void cancel() {
        handler.removeCallbacks(finishTask);
        // Unregisters only when registered, since unregisterReceiver throws for a receiver that is
        // not registered.
        if (registered) {
            activity.unregisterReceiver(powerStatusReceiver);
            registered = false;
        }
    }

    public void shutdown() {
        cancel();
    }
}
