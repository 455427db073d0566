/*
 * Shows a single-choice list of text options, each with a radio button and an optional badge.
 * selectedPosition decides which radio button is checked on bind. OptionClickListener, made per
 * bind, reports each tap and moves the selection when it is allowed.
 */
package qrcodegenerator.qrcreator.qrmaker.createqrcode.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.my.hi.scan.client.R;

import java.util.ArrayList;

@SuppressWarnings("WeakerAccess")
public class OptionAdapter extends RecyclerView.Adapter {
	/**
	 * Filled directly by outside code. Each item supplies the title text and the badge flag.
	 */
	public ArrayList<OptionItem> options = new ArrayList<>();

	/**
	 * Index of the checked option, or -1 when none is checked.
	 */
	public int selectedPosition = -1;

	public OptionAdapter.OnOptionClickListener listener;

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ce, parent, false);
		return new OptionAdapter.OptionViewHolder(view);
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		OptionAdapter.OptionViewHolder viewHolder = (OptionAdapter.OptionViewHolder) holder;
		OptionItem option = options.get(position);

		viewHolder.titleView.setText(option.text);

		// The checked state is set on every bind, so a recycled radio button never keeps the state
		// of its previous row.
		if (selectedPosition == position) {
			viewHolder.radioButton.setChecked(true);
		} else {
			viewHolder.radioButton.setChecked(false);
		}

		if (option.showBadge) {
			viewHolder.badgeView.setVisibility(View.VISIBLE);
		} else {
			viewHolder.badgeView.setVisibility(View.GONE);
		}

		// Each bind attaches a listener carrying this position, option and holder.
		viewHolder.itemView.setOnClickListener(new OptionClickListener(this, position, option, viewHolder));
	}

	@Override
	public int getItemCount() {
		return options.size();
	}

	public static class OptionViewHolder extends RecyclerView.ViewHolder {
		public RadioButton radioButton;
		public TextView titleView;
		public View badgeView;

		public OptionViewHolder(@NonNull View itemView) {
			super(itemView);

			radioButton = itemView.findViewById(R.id.mf);
			titleView = itemView.findViewById(R.id.mk);
			badgeView = itemView.findViewById(R.id.mp);
		}
	}

	public interface OnOptionClickListener {
		void onOptionClick(View view, int position, OptionAdapter.OptionItem option);
	}

	/**
	 * text is shown as the title. showBadge shows the badge, and in OptionClickListener it also
	 * stops the option from being selected unless the app is ad-free.
	 */
	public static class OptionItem {
		public String text = "";
		public boolean showBadge = false;

		public OptionItem(String text, boolean showBadge) {
			this.text = text;
			this.showBadge = showBadge;
		}
	}
}
