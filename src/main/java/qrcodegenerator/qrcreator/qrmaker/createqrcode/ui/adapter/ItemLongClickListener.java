/*
 * Reports a long press on a HistoryAdapter row to the adapter's current listener, if one is set.
 */
package qrcodegenerator.qrcreator.qrmaker.createqrcode.ui.adapter;

import android.view.View;

public class ItemLongClickListener implements View.OnLongClickListener {
    public final HistoryAdapter adapter;

    public ItemLongClickListener(HistoryAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View v) {
        HistoryAdapter.CoverAdapterListener listener = adapter.listener;
        if (listener != null) {
            listener.onItemLongClick();
        }
        // Returning true consumes the press, so the row's click listener does not also fire.
        return true;
    }
}
