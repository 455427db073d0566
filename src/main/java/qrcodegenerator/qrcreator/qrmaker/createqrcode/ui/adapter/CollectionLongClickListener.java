/*
 * Reports a long press on an icon row to the adapter's listener without any row data.
 */
package qrcodegenerator.qrcreator.qrmaker.createqrcode.ui.adapter;

import android.view.View;

public class CollectionLongClickListener implements View.OnLongClickListener {
  public final HistoryIconAdapter collection;

  public CollectionLongClickListener(HistoryIconAdapter collection) {
    this.collection = collection;
  }

  @Override
  public boolean onLongClick(View v) {
    HistoryIconAdapter.IconAdapterListener listener = collection.listener;
    if (listener != null) {
      listener.onItemLongClick();
    }
    // Returning true consumes the press even with no listener, so no click follows it.
    return true;
  }
}
