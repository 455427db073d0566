/*
 * A Runnable that asks the VipBillingActivity3Old's billingManager to query subscriptions. It does
 * this only when billingManager is non-null and FlagChecker.INSTANCE.isNetworkConnected() returns
 * true, and otherwise does nothing.
 */
package app.billing;

import app.qrcode.render.FlagChecker;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.billing.VipBillingActivity3Old;

public class VipBilling3OldSecondaryAction implements Runnable {
    public final VipBillingActivity3Old activity;

    public VipBilling3OldSecondaryAction(VipBillingActivity3Old activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.billingManager != null && FlagChecker.INSTANCE.isNetworkConnected()) {
            activity.billingManager.querySubscriptions();
        }
    }
}
