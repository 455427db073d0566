/*
 * Click handler for the final cancel button. It logs an analytics event, opens the store's
 * subscription page for this app's package with an ACTION_VIEW intent, and then posts event 1024.
 */
package main.app.scan.core.listener;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.analytics.Analytics;

import base.common.util.DateFormatter;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.activity.SubsCancelConfirmActivity;

/**
 * The "cancel anyway" button of the cancel-confirm screen: subscriptions are cancelled in the
 * store, so it opens the store's subscription page and closes the cancel flow (event 1024).
 */
public class SubsCancelDismissClickListener implements View.OnClickListener {
    public final SubsCancelConfirmActivity activity;

    public SubsCancelDismissClickListener(SubsCancelConfirmActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        Analytics.getInstance2().logEventAndNotify("subscription_cancel_final_cancel");
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/account/subscriptions?package=" + activity.getPackageName()));
        // If the start fails, for example because no app handles the link, the exception is
        // caught, so event 1024 below is still posted.
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
        }
        DateFormatter.postEvent(1024);
    }
}
