/*
 * Handles a tap on a HistoryAdapter row: in selection mode it flips the row's checkbox, otherwise
 * it passes the row's History to the adapter's listener.
 */
package qrcodegenerator.qrcreator.qrmaker.createqrcode.ui.adapter;

import android.view.View;
import android.widget.CheckBox;

import app.analytics.Analytics;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.History;

public class ItemRowClickListener implements View.OnClickListener {
    public final HistoryAdapter adapter;
    public final HistoryAdapter.CoverViewHolder holder;
    public final History history;

    public ItemRowClickListener(HistoryAdapter adapter, HistoryAdapter.CoverViewHolder holder, History history) {
        this.adapter = adapter;
        this.holder = holder;
        this.history = history;
    }

    @Override
    public void onClick(View v) {
        HistoryAdapter.CoverAdapterListener listener = adapter.listener;
        // With no listener set, the tap does nothing, not even in selection mode.
        if (listener != null) {
            if (adapter.selectionMode) {
                CheckBox checkBox = holder.checkBox;
                // Flipping the checkbox triggers SelectionChangeListener, which records the
                // position and reports the new count. The analytics event fires on both check and
                // uncheck.
                checkBox.setChecked(!checkBox.isChecked());
                Analytics.getInstance2().logEventAndNotify("create_history_selected_deleted");
            } else {
                listener.onItemClick(v, history);
            }
        }
    }
}
