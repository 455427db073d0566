/*
 * Routes popup menu clicks for one scanned-history entry to
 * HistoryScanActivity.HistoryItemListener.onItemMenuSelected, carrying the activity and the
 * History record fixed in the constructor.
 */
package app.dialog;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.activity.HistoryScanActivity;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.History;

public final class HistoryScanMenuListener implements PopupMenu.OnMenuItemClickListener {
    private final HistoryScanActivity activity;
    private final History history;

    public HistoryScanMenuListener(HistoryScanActivity activity, History history) {
        this.activity = activity;
        this.history = history;
    }

    /**
     * The result is true for every item, so each click counts as handled here.
     */
    public final boolean onMenuItemClick(MenuItem item) {
        HistoryScanActivity.HistoryItemListener.onItemMenuSelected(this.activity, this.history, item);
        return true;
    }
}
