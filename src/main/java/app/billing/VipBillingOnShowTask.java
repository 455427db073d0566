/*
 * When run, queries in-app purchases through the billingManager of a VipBillingActivity. It is
 * skipped while billingManager is null or FlagChecker finds no network connection.
 */
package app.billing;

import app.qrcode.render.FlagChecker;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.billing.VipBillingActivity;

public class VipBillingOnShowTask implements Runnable {
    public final VipBillingActivity activity;

    public VipBillingOnShowTask(VipBillingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.billingManager != null && FlagChecker.INSTANCE.isNetworkConnected()) {
            activity.billingManager.queryInAppPurchases();
        }
    }
}
