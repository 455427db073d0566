/*
 * Mirrors one row's checkbox into the icon adapter's selection list while selection mode is on.
 * Checking adds the position once, unchecking removes it, and the new count goes to the listener.
 */
package qrcodegenerator.qrcreator.qrmaker.createqrcode.ui.adapter;

import android.widget.CompoundButton;

public class CollectionCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
  public final HistoryIconAdapter collection;
  public final int position;

  public CollectionCheckChangeListener(HistoryIconAdapter collection, int position) {
    this.collection = collection;
    this.position = position;
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    HistoryIconAdapter.IconAdapterListener listener = collection.listener;
    if (listener != null) {
      // Positions beyond the current item count are not recorded, but the count is still reported.
      if (position < collection.getItemCount()) {
        if (collection.selectionMode) {
          if (isChecked) {
            if (!collection.selectedPositions.contains(position)) {
              collection.selectedPositions.add(position);
            }
          } else {
            if (collection.selectedPositions.contains(position)) {
              // Boxing picks List.remove(Object), so position 3 removes the value 3, not the
              // element at index 3.
              collection.selectedPositions.remove(Integer.valueOf(position));
            }
          }
        }
      }
      if (collection.selectionMode) {
        listener.onSelectionCountChanged(collection.selectedPositions.size());
      }
    }
  }
}
