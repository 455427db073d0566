/*
 * A Runnable that has the VipBillingActivity6Second's billingManager query in-app purchases, but
 * only when billingManager is non-null and FlagChecker.INSTANCE.isNetworkConnected() is true;
 * otherwise run is a no-op.
 */
package app.billing;

import app.qrcode.render.FlagChecker;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.billing.VipBillingActivity6Second;

public class ProductFetchTask implements Runnable {
    public final VipBillingActivity6Second activity;

    public ProductFetchTask(VipBillingActivity6Second activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.billingManager != null && FlagChecker.INSTANCE.isNetworkConnected()) {
            activity.billingManager.queryInAppPurchases();
        }
    }
}
