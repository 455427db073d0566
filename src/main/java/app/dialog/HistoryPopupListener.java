/*
 * Forwards each popup menu item click to HistoryCreateActivity.handleMenuItem, together with the
 * activity and the History record bound at construction, so one listener instance serves one list
 * entry.
 */
package app.dialog;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.activity.HistoryCreateActivity;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.History;

public final class HistoryPopupListener implements PopupMenu.OnMenuItemClickListener {
    private final HistoryCreateActivity activity;
    private final History history;

    public HistoryPopupListener(HistoryCreateActivity activity, History history) {
        this.activity = activity;
        this.history = history;
    }

    /**
     * Returns true whichever item was chosen, so the click counts as consumed.
     */
    public final boolean onMenuItemClick(MenuItem item) {
        HistoryCreateActivity.handleMenuItem(this.activity, this.history, item);
        return true;
    }
}
