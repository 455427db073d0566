/*
 * When run, queries in-app purchases through the billingManager of a VipBillingActivity3Old. A
 * null billingManager, or no network connection according to FlagChecker, makes the run a no-op.
 */
package app.billing;

import app.qrcode.render.FlagChecker;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.billing.VipBillingActivity3Old;

public class VipBilling3OldOnShowTask implements Runnable {
    public final VipBillingActivity3Old activity;

    public VipBilling3OldOnShowTask(VipBillingActivity3Old activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.billingManager != null && FlagChecker.INSTANCE.isNetworkConnected()) {
            activity.billingManager.queryInAppPurchases();
        }
    }
}
