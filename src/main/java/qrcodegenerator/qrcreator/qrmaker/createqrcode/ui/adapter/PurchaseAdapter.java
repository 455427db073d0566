/*
 * Lists purchases with a status line and a renewal line for each. The status text comes from the
 * first product id found in ProductConfig's monthly SKU list, or else in its yearly list. The
 * renewal text follows isAutoRenewing. Each row's action area gets a PurchaseClickListener made
 * per bind.
 */
package qrcodegenerator.qrcreator.qrmaker.createqrcode.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.my.hi.scan.client.R;

import java.util.ArrayList;
import java.util.List;

import app.config.ProductConfig;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.PurchaseData;

public class PurchaseAdapter extends RecyclerView.Adapter {

	/**
	 * final fixes the list instance itself. Its contents are changed by outside code.
	 */
	public final List<PurchaseData> purchases = new ArrayList<>();

	public PurchaseAdapter.OnPurchaseClickListener listener;

	@NonNull @Override public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cf, parent, false);
		return new PurchaseAdapter.PurchaseViewHolder(view);
	}

	@Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		PurchaseAdapter.PurchaseViewHolder viewHolder = (PurchaseAdapter.PurchaseViewHolder) holder;
		PurchaseData purchase = purchases.get(position);
		// The loop stops at the first product id that matches the monthly list (type 0) or,
		// failing that, the yearly list (type 2). For example, with ids ["a", "b"] where only "b"
		// is a yearly SKU, the status becomes R.string.lk. If no id matches, statusText keeps
		// whatever text it already had, which may be left over from a recycled row.
		for (String sku : purchase.getProductId())
			if (bindStatus(viewHolder, ProductConfig.monthlySkus, sku, 0)
			    || bindStatus(viewHolder, ProductConfig.yearlySkus, sku, 2)) {
				break;
			}

		if (purchase.isAutoRenewing()) {
			viewHolder.renewalText.setText(R.string.lh);
		} else {
			viewHolder.renewalText.setText(R.string.li);
		}

		// Only the action area is clickable, not the whole item view.
		viewHolder.actionArea.setOnClickListener(new PurchaseClickListener(this, purchase, position));
	}

	/**
	 * Returns false for a null or empty list, or when sku is not in it. On a match it sets the
	 * status text and returns true. Type 0 maps to lf, 1 to lg, 2 to lk, and any other value keeps
	 * the default lf.
	 */
	public final boolean bindStatus(PurchaseAdapter.PurchaseViewHolder viewHolder, List<String> skus,
	    String sku, int type) {
		if (skus == null || skus.size() <= 0) {
			return false;
		}
		for(int i = 0; i < skus.size(); i++) {
			if (TextUtils.equals(skus.get(i), sku)) {
				int id = R.string.lf;
				switch(type) {
					case 0:
						id = R.string.lf;
						break;
					case 1:
						id = R.string.lg;
						break;
					case 2:
						id = R.string.lk;
						break;
					default:
						break;
				}
				viewHolder.statusText.setText(id);
				return true;
			}
		}
		return false;
	}

	@Override public int getItemCount() {
		return purchases.size();
	}

	public interface OnPurchaseClickListener {
	}

	public static class PurchaseViewHolder extends RecyclerView.ViewHolder {

		public View container;
		public ViewGroup actionArea;
		public TextView statusText;
		public TextView renewalText;

		public PurchaseViewHolder(@NonNull View itemView) {
			super(itemView);

			container = itemView.findViewById(R.id.v6);
			actionArea = itemView.findViewById(R.id.v8);
			statusText = itemView.findViewById(R.id.vb);
			renewalText = itemView.findViewById(R.id.v9);
		}
	}
}
