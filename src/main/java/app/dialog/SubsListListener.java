/*
 * Holds the subscription list activity for PurchaseAdapter's purchase-click callback; it declares
 * no methods beyond its constructor.
 */
package app.dialog;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.ui.adapter.PurchaseAdapter;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.activity.SubsListActivity;

public class SubsListListener implements PurchaseAdapter.OnPurchaseClickListener {
    public final SubsListActivity activity;

    public SubsListListener(SubsListActivity activity) {
        this.activity = activity;
    }
}
