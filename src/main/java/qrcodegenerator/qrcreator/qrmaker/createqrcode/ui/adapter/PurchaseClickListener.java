/*
 * Click listener for a purchase row's action area, holding the adapter, the row's PurchaseData and
 * its position from bind time. When the adapter's listener is set, it casts that listener to
 * SubsListListener, so any other type throws ClassCastException.
 */
package qrcodegenerator.qrcreator.qrmaker.createqrcode.ui.adapter;

import android.view.View;

import app.dialog.SubsListListener;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.PurchaseData;

public class PurchaseClickListener implements View.OnClickListener {

	public final PurchaseAdapter adapter;
	public final PurchaseData purchase;
	public final int position;

	public PurchaseClickListener(PurchaseAdapter adapter, PurchaseData purchase, int position) {
		this.adapter = adapter;
		this.purchase = purchase;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		PurchaseAdapter.OnPurchaseClickListener listener = adapter.listener;
		if (listener != null) {
			SubsListListener listener1 = (SubsListListener) listener;
		}
	}
}
