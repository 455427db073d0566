/*
 * Passes a long-pressed FavTemplateAdapter row's view and History to the adapter's listener.
 */
package qrcodegenerator.qrcreator.qrmaker.createqrcode.ui.adapter;

import android.view.View;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.History;

public class HistoryLongClickListener implements View.OnLongClickListener {
  public final FavTemplateAdapter adapter;
  public final History history;

  public HistoryLongClickListener(FavTemplateAdapter adapter, History history) {
    this.adapter = adapter;
    this.history = history;
  }

  @Override
  public boolean onLongClick(View v) {
    FavTemplateAdapter.HistoryListener listener = adapter.listener;
    if (listener != null) {
      listener.onItemLongClick(v, history);
    }
    // Returns true even without a listener, so the press is consumed and no click follows.
    return true;
  }
}
