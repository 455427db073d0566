/*
 * Forwards a tap to the icon adapter's listener as an action click, carrying the History captured
 * at bind time; with no listener set, the tap does nothing.
 */
package qrcodegenerator.qrcreator.qrmaker.createqrcode.ui.adapter;

import android.view.View;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.History;

public class CollectionClickListener implements View.OnClickListener {
  public final HistoryIconAdapter collection;
  public final History history;

  public CollectionClickListener(HistoryIconAdapter collection, History history) {
    this.collection = collection;
    this.history = history;
  }

  @Override
  public void onClick(View v) {
    HistoryIconAdapter.IconAdapterListener listener = collection.listener;
    if (listener != null) {
      listener.onActionClick(v, history);
    }
  }
}
