/*
 * Gives out one shared instance whose start runs DateFormatter.sync. It passes the application
 * context, not the context the caller handed in.
 */
package app.qrcode.tracking;

import android.content.Context;

import base.common.util.DateFormatter;

/**
 * The keep-alive job's work: while the process is woken, it runs the same background checks as the
 * periodic sync.
 */
public class AliveManager {
    private static final AliveManager instance = new AliveManager();

    public static AliveManager getInstance() {
        return instance;
    }

    public void start(Context context) {
        DateFormatter.sync(context.getApplicationContext());
    }
}
