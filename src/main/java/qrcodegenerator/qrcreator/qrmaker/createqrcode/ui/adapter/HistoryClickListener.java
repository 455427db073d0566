/*
 * Handles a tap on a FavTemplateAdapter row: in selection mode it flips the row's checkbox,
 * otherwise it passes the row's History to the listener as an item click. Nothing happens without
 * a listener.
 */
package qrcodegenerator.qrcreator.qrmaker.createqrcode.ui.adapter;

import android.view.View;

import app.analytics.Analytics;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.History;

public class HistoryClickListener implements View.OnClickListener {
  public final FavTemplateAdapter adapter;
  public final FavTemplateAdapter.HistoryHolder holder;
  public final History history;

  public HistoryClickListener(FavTemplateAdapter adapter, FavTemplateAdapter.HistoryHolder holder, History history) {
    this.adapter = adapter;
    this.holder = holder;
    this.history = history;
  }

  @Override
  public void onClick(View v) {
    FavTemplateAdapter.HistoryListener listener = adapter.listener;
    if (listener != null) {
      if (adapter.selectionMode) {
        holder.checkBox.setChecked(!holder.checkBox.isChecked());
        // The analytics event is logged on every toggle, whether the box becomes checked or
        // unchecked.
        Analytics.getInstance2().logEventAndNotify("favorites_selected_delete");
      } else {
        listener.onItemClick(v, history);
      }
    }
  }
}
