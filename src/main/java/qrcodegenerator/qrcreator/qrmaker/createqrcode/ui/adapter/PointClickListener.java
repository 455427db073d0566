/*
 * Handles a tap on a CodePointAdapter row. When the adapter has an item click listener, it reports
 * the tapped CodePointBean and then moves the adapter's selection to this row.
 */
package qrcodegenerator.qrcreator.qrmaker.createqrcode.ui.adapter;

import android.view.View;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.CodePointBean;

public class PointClickListener implements View.OnClickListener {

  public final CodePointAdapter adapter;
  public final CodePointBean point;
  public final CodePointAdapter.CodePointViewHolder holder;
  public final int position;

  public PointClickListener(CodePointAdapter adapter, CodePointBean eye, CodePointAdapter.CodePointViewHolder holder, int position) {
    this.adapter = adapter;
    this.point = eye;
    this.holder = holder;
    this.position = position;
  }

  @Override public void onClick(View v) {
    CodePointAdapter.CodePointClickListener listener = adapter.itemClickListener;
    if (listener != null) {
      // The listener is called before the selection changes, so it still sees the previous
      // selectedPosition.
      listener.onItemClick(v, point);
      // The old row is rebound to hide its indicator, and this row's indicator is shown directly
      // because this row is not rebound.
      adapter.notifyItemChanged(adapter.selectedPosition);
      holder.selectedIndicator.setVisibility(View.VISIBLE);
      adapter.selectedPosition = position;
    }
  }
}
