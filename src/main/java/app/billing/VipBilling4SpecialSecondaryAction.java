/*
 * A Runnable that asks the VipBillingActivity4Special's billingManager to query subscriptions. It
 * does this only when billingManager is non-null and FlagChecker.INSTANCE.isNetworkConnected()
 * returns true, and otherwise does nothing.
 */
package app.billing;

import app.qrcode.render.FlagChecker;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.billing.VipBillingActivity4Special;

public class VipBilling4SpecialSecondaryAction implements Runnable {
    public final VipBillingActivity4Special activity;

    public VipBilling4SpecialSecondaryAction(VipBillingActivity4Special activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.billingManager != null && FlagChecker.INSTANCE.isNetworkConnected()) {
            activity.billingManager.querySubscriptions();
        }
    }
}
