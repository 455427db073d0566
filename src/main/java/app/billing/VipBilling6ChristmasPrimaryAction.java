/*
 * A Runnable that asks the VipBillingActivity6Christmas's billingManager to query in-app
 * purchases. It does this only when billingManager is non-null and
 * FlagChecker.INSTANCE.isNetworkConnected() returns true, and otherwise leaves everything
 * untouched.
 */
package app.billing;

import app.qrcode.render.FlagChecker;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.billing.VipBillingActivity6Christmas;

public class VipBilling6ChristmasPrimaryAction implements Runnable {
    public final VipBillingActivity6Christmas activity;

    public VipBilling6ChristmasPrimaryAction(VipBillingActivity6Christmas activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.billingManager != null && FlagChecker.INSTANCE.isNetworkConnected()) {
            activity.billingManager.queryInAppPurchases();
        }
    }
}
