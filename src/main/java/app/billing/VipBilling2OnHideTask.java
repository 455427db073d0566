/*
 * When run, refreshes subscription purchases through the billingHelper of a VipBillingActivity2.
 * It does nothing if billingHelper is null or FlagChecker reports no network connection.
 */
package app.billing;

import app.qrcode.render.FlagChecker;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.billing.VipBillingActivity2;

public class VipBilling2OnHideTask implements Runnable {
    public final VipBillingActivity2 activity;

    public VipBilling2OnHideTask(VipBillingActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.billingHelper != null && FlagChecker.INSTANCE.isNetworkConnected()) {
            activity.billingHelper.querySubscriptions();
        }
    }
}
