/*
 * Handles a tap on an option row. It always reports the tap to the adapter's listener, then moves
 * the selection only when the app is ad-free or the option has no badge.
 */
package qrcodegenerator.qrcreator.qrmaker.createqrcode.ui.adapter;

import android.view.View;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.App;

public class OptionClickListener implements View.OnClickListener {

  public final OptionAdapter adapter;
  public final int position;
  public final OptionAdapter.OptionItem option;
  public final OptionAdapter.OptionViewHolder holder;

  public OptionClickListener(OptionAdapter adapter, int position, OptionAdapter.OptionItem option, OptionAdapter.OptionViewHolder holder) {
    this.adapter = adapter;
    this.position = position;
    this.option = option;
    this.holder = holder;
  }

  @Override public void onClick(View v) {
    OptionAdapter.OnOptionClickListener listener = adapter.listener;
    if (listener != null) {
      // The listener hears about every tap, including taps on badged options that stay unselected.
      listener.onOptionClick(v, position, option);

      // With showBadge true and isAdFree() false, the radio button and selectedPosition stay as
      // they were. In every other case, the old row is rebound and this one is checked directly.
      if (App.instance.isAdFree() || !option.showBadge) {
        adapter.notifyItemChanged(adapter.selectedPosition);
        adapter.selectedPosition = position;
        holder.radioButton.setChecked(true);
      }
    }
  }
}
