/*
 * Keeps HistoryAdapter.selectedPositions in step with one row's checkbox, and reports the
 * selection size to the adapter's listener while selection mode is on.
 */
package qrcodegenerator.qrcreator.qrmaker.createqrcode.ui.adapter;

import android.widget.CompoundButton;

public class SelectionChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final HistoryAdapter adapter;
    /**
     * This is the position at bind time; HistoryAdapter creates a new instance on every bind.
     */
    public final int position;

    public SelectionChangeListener(HistoryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (adapter.listener != null) {
            // A position at or beyond the item count is not recorded, but the count is still
            // reported below.
            if (position < adapter.getItemCount()) {
                if (adapter.selectionMode) {
                    if (isChecked) {
                        // The contains check keeps each position at most once.
                        if (!adapter.selectedPositions.contains(position)) {
                            adapter.selectedPositions.add(position);
                        }
                    } else {
                        if (adapter.selectedPositions.contains(position)) {
                            // Integer.valueOf selects remove(Object), so the value is removed
                            // rather than the element at that index.
                            adapter.selectedPositions.remove(Integer.valueOf(position));
                        }
                    }
                }
            }
            if (adapter.selectionMode) {
                adapter.listener.onSelectionCountChanged(adapter.selectedPositions.size());
            }
        }
    }
}
