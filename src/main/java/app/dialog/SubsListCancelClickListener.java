/*
 * Begins the subscription cancellation flow from the subscription list. It logs the
 * subscription_cancel analytics event, then opens SubsCancelReasonActivity, where a reason is
 * picked before SubsCancelReasonClickListener moves on to the confirmation screen.
 */
package app.dialog;

import android.content.Intent;
import android.view.View;

import com.safedk.android.utils.Logger;

import app.analytics.Analytics;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.activity.SubsCancelReasonActivity;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.activity.SubsListActivity;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.base.BaseActivity;

public class SubsListCancelClickListener implements View.OnClickListener {
    public final SubsListActivity activity;

    public SubsListCancelClickListener(SubsListActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // Here the event is logged before the screen starts, the reverse of the order in
        // SubsCancelReasonClickListener.
        Analytics.getInstance2().logEventAndNotify("subscription_cancel");
        safedk_BaseActivity_startActivity(this.activity, new Intent(this.activity, SubsCancelReasonActivity.class));
    }

    // Reports the call to the SafeDK logger, then starts the activity if there is an intent.
    public static void safedk_BaseActivity_startActivity(BaseActivity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lqrcodegenerator/qrcreator/qrmaker/createqrcode/base/BaseActivity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
