/*
 * Handles the keep-subscription tap on the final cancel-confirmation screen by logging the
 * subscription_cancel_final_keep analytics event and then posting event code 1024.
 */
package app.dialog;

import android.view.View;

import app.analytics.Analytics;

import base.common.util.DateFormatter;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.activity.SubsCancelConfirmActivity;

public class SubsCancelConfirmClickListener implements View.OnClickListener {
    public final SubsCancelConfirmActivity activity;

    public SubsCancelConfirmClickListener(SubsCancelConfirmActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        Analytics.getInstance2().logEventAndNotify("subscription_cancel_final_keep");
        DateFormatter.postEvent(1024);
    }
}
