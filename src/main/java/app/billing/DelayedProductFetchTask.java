/*
 * A Runnable that has the VipBillingActivity6Second's billingManager query subscriptions, but only
 * when billingManager is set and FlagChecker.INSTANCE.isNetworkConnected() returns true; otherwise
 * run does nothing.
 */
package app.billing;

import app.qrcode.render.FlagChecker;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.billing.VipBillingActivity6Second;

public class DelayedProductFetchTask implements Runnable {
    public final VipBillingActivity6Second activity;

    public DelayedProductFetchTask(VipBillingActivity6Second activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.billingManager != null && FlagChecker.INSTANCE.isNetworkConnected()) {
            activity.billingManager.querySubscriptions();
        }
    }
}
