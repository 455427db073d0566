/*
 * A Runnable that asks the VipBillingActivity8NewUser's billingManager to query in-app purchases.
 * It does this only when billingManager is non-null and FlagChecker.INSTANCE.isNetworkConnected()
 * returns true, and otherwise does nothing.
 */
package app.billing;

import app.qrcode.render.FlagChecker;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.billing.VipBillingActivity8NewUser;

public class VipBilling8NewUserPrimaryAction implements Runnable {
    public final VipBillingActivity8NewUser activity;

    public VipBilling8NewUserPrimaryAction(VipBillingActivity8NewUser activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.billingManager != null && FlagChecker.INSTANCE.isNetworkConnected()) {
            activity.billingManager.queryInAppPurchases();
        }
    }
}
