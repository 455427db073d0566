/*
 * Runs whenever the system performs a sync for this adapter. It logs an app_service_active
 * analytics event and then calls DateFormatter.sync with the App instance. None of the sync
 * arguments are read, and nothing is written to syncResult.
 */
package app.sync;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;

import app.analytics.Analytics;

import base.common.util.DateFormatter;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.App;

public class SyncAdapter extends AbstractThreadedSyncAdapter {
    public SyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
    }

    @Override
    public void onPerformSync(
            Account account,
            Bundle extras,
            String authority,
            ContentProviderClient provider,
            SyncResult syncResult) {
        // Any Exception from either call is swallowed. A failure in the analytics call also skips
        // DateFormatter.sync.
        try {
            Analytics.getInstance2().logEventAndNotify("app_service_active");

            DateFormatter.sync(App.instance);

        } catch (Exception e) {
        }
    }


}
