/*
 * Reports a tapped foreground cell's bean to the adapter's listener and then moves the selection
 * to that cell; with no listener set, nothing changes.
 */
package qrcodegenerator.qrcreator.qrmaker.createqrcode.ui.adapter;

import android.text.TextUtils;
import android.view.View;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.ForegroundBean;

public class ForegroundItemClickListener implements View.OnClickListener {
  public final ColorAdapter adapter;
  public final ForegroundBean bean;
  public final int position;
  public final ColorAdapter.ForegroundHolder holder;

  public ForegroundItemClickListener(
      ColorAdapter adapter, ForegroundBean bean, int position, ColorAdapter.ForegroundHolder holder) {
    this.adapter = adapter;
    this.bean = bean;
    this.position = position;
    this.holder = holder;
  }

  @Override
  public void onClick(View v) {
    ColorAdapter.ForegroundClickListener listener = adapter.itemClickListener;
    if (listener != null) {
      listener.onItemClick(v, bean);
      // The old selected cell is rebound before selectedPosition changes, so it redraws without
      // its mark. For example, moving from 2 to 5 redraws cell 2, then shows cell 5's mark
      // directly.
      adapter.notifyItemChanged(adapter.selectedPosition);
      adapter.selectedPosition = position;
      // The add tile never shows a mark, matching onBindViewHolder.
      if (!TextUtils.equals(bean.getPicName(), "add")) {
        holder.selectedMark.setVisibility(View.VISIBLE);
      }
    }
  }
}
