/*
 * A Runnable that asks the VipBillingActivity5New's billingManager to query in-app purchases. It
 * does this only when billingManager is non-null and FlagChecker.INSTANCE.isNetworkConnected()
 * returns true, and otherwise does nothing.
 */
package app.billing;

import app.qrcode.render.FlagChecker;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.billing.VipBillingActivity5New;

public class VipBilling5NewPrimaryAction implements Runnable {
    public final VipBillingActivity5New activity;

    public VipBilling5NewPrimaryAction(VipBillingActivity5New activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.billingManager != null && FlagChecker.INSTANCE.isNetworkConnected()) {
            activity.billingManager.queryInAppPurchases();
        }
    }
}
