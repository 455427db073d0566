/*
 * Handles a tap on an EyesAdapter row. When the adapter has a listener, it reports the tapped
 * CodeEyeBean and then moves the selection to this row. Without a listener, the tap changes
 * nothing.
 */
package qrcodegenerator.qrcreator.qrmaker.createqrcode.ui.adapter;

import android.view.View;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.CodeEyeBean;

public class EyeClickListener implements View.OnClickListener {
  public final EyesAdapter adapter;
  public final CodeEyeBean bean;
  public final EyesAdapter.EyeViewHolder holder;
  public final int position;

  public EyeClickListener(EyesAdapter adapter, CodeEyeBean bean, EyesAdapter.EyeViewHolder holder, int position) {
    this.adapter = adapter;
    this.bean = bean;
    this.holder = holder;
    this.position = position;
  }

  @Override public void onClick(View v) {
    EyesAdapter.OnEyeClickListener listener = adapter.listener;
    if (listener != null) {
      // The listener is called before the selection changes, so during the call selectedPosition
      // still holds the previous row.
      listener.onEyeClick(v, bean);
      // Only the old row is rebound, which hides its frame. This row's frame is shown directly.
      adapter.notifyItemChanged(adapter.selectedPosition);
      holder.selectedFrame.setVisibility(View.VISIBLE);
      adapter.selectedPosition = position;
    }
  }
}
