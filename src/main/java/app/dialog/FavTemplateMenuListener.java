/*
 * Bridges a popup menu's item clicks to FavTemplateItemListener.onMenuItemClick, passing along the
 * favourite-template activity and the History entry captured when this listener was built.
 */
package app.dialog;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.activity.FavTemplateActivity;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.History;

public final class FavTemplateMenuListener implements PopupMenu.OnMenuItemClickListener {
    private final FavTemplateActivity activity;
    private final History history;

    public FavTemplateMenuListener(FavTemplateActivity activity, History history) {
        this.activity = activity;
        this.history = history;
    }

    /**
     * Returns true for every item, so the popup treats each click as handled.
     */
    public final boolean onMenuItemClick(MenuItem item) {
        qrcodegenerator.qrcreator.qrmaker.createqrcode.activity.FavTemplateItemListener.onMenuItemClick(this.activity, this.history, item);
        return true;
    }
}
