/*
 * When run, queries subscriptions through the billingManager of a VipBillingActivity. It does
 * nothing if billingManager is null or FlagChecker reports no network connection.
 */
package app.billing;

import app.qrcode.render.FlagChecker;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.billing.VipBillingActivity;

public class VipBillingOnHideTask implements Runnable {
    public final VipBillingActivity activity;

    public VipBillingOnHideTask(VipBillingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.billingManager != null && FlagChecker.INSTANCE.isNetworkConnected()) {
            activity.billingManager.querySubscriptions();
        }
    }
}
