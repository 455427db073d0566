/*
 * Syncs one FavTemplateAdapter row's checkbox with the adapter's selection list during selection
 * mode. It adds the position once on check, drops it on uncheck, and reports the new count to the
 * listener.
 */
package qrcodegenerator.qrcreator.qrmaker.createqrcode.ui.adapter;

import android.widget.CompoundButton;

public class HistoryCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
  public final FavTemplateAdapter adapter;
  public final int position;

  public HistoryCheckChangeListener(FavTemplateAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    FavTemplateAdapter.HistoryListener listener = adapter.listener;
    if (listener != null) {
      // An out-of-range position is skipped, yet the count is still reported.
      if (position < adapter.getItemCount()) {
        if (adapter.selectionMode) {
          if (isChecked) {
            if (!adapter.selectedPositions.contains(position)) {
              adapter.selectedPositions.add(position);
            }
          } else {
            if (adapter.selectedPositions.contains(position)) {
              // Integer.valueOf forces remove(Object), deleting the value 4 rather than the
              // element at index 4.
              adapter.selectedPositions.remove(Integer.valueOf(position));
            }
          }
        }
      }
      if (adapter.selectionMode) {
        listener.onSelectionCountChanged(adapter.selectedPositions.size());
      }
    }
  }
}
