/*
 * Moves from the cancel-reason screen to SubsCancelConfirmActivity and records two analytics
 * events: a general subscription_cancel_q_c event and one suffixed with the chosen reason number.
 * The activity is started before either event is logged.
 */
package app.dialog;

import android.content.Intent;
import android.view.View;

import com.safedk.android.utils.Logger;

import app.analytics.Analytics;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.activity.SubsCancelConfirmActivity;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.activity.SubsCancelReasonActivity;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.base.BaseActivity;

public class SubsCancelReasonClickListener implements View.OnClickListener {
    public final SubsCancelReasonActivity activity;

    public SubsCancelReasonClickListener(SubsCancelReasonActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        safedk_BaseActivity_startActivity(this.activity, new Intent(this.activity, SubsCancelConfirmActivity.class));
        Analytics.getInstance2().logEventAndNotify("subscription_cancel_q_c");
        // selectedReason is one-based as set by ReasonRadioClickListener, so choosing the third
        // row logs subscription_cancel_q_c_3.
        Analytics.getInstance2().logEventAndNotify("subscription_cancel_q_c_" + this.activity.selectedReason);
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
