/*
 * Forwards a tap on a HistoryAdapter row's action button, together with that row's History, to the
 * adapter's listener.
 */
package qrcodegenerator.qrcreator.qrmaker.createqrcode.ui.adapter;

import android.view.View;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.History;

public class ItemActionClickListener implements View.OnClickListener {
    public final HistoryAdapter adapter;
    public final History history;

    public ItemActionClickListener(HistoryAdapter adapter, History history) {
        this.adapter = adapter;
        this.history = history;
    }

    @Override
    public void onClick(View v) {
        // Read at click time, so a listener set after binding still receives the tap; with none
        // set, the tap is ignored.
        HistoryAdapter.CoverAdapterListener listener = adapter.listener;
        if (listener != null) {
            listener.onActionClick(v, history);
        }
    }
}
