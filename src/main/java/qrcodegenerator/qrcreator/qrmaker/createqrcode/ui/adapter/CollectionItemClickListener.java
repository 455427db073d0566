/*
 * Handles a tap on an icon row: in selection mode it flips the row's checkbox, otherwise it
 * reports an item click with the row's History. With no listener set, neither happens.
 */
package qrcodegenerator.qrcreator.qrmaker.createqrcode.ui.adapter;

import android.view.View;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.History;

public class CollectionItemClickListener implements View.OnClickListener {
  public final HistoryIconAdapter collection;
  public final HistoryIconAdapter.IconViewHolder holder;
  public final History history;

  public CollectionItemClickListener(
      HistoryIconAdapter collection, HistoryIconAdapter.IconViewHolder holder, History history) {
    this.collection = collection;
    this.holder = holder;
    this.history = history;
  }

  @Override
  public void onClick(View v) {
    HistoryIconAdapter.IconAdapterListener listener = collection.listener;
    if (listener != null) {
      if (collection.selectionMode) {
        // Only the box is toggled here; any record of the selection is left to the box's change
        // listener.
        holder.checkBox.setChecked(!holder.checkBox.isChecked());
      } else {
        listener.onItemClick(v, history);
      }
    }
  }
}
