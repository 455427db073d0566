/*
 * Handles a tap on one background row. It first clears the selection in the page's other
 * background lists. It then either opens the gallery for the "add" tile or gives the fragment's
 * listener a new bean filled from the tapped one. Finally it moves the adapter's selection to the
 * tapped row. It reaches the fragment through the adapter's listener, which must be an
 * EditColorBackPageFragment.BackgroundClickHandler.
 */
package qrcodegenerator.qrcreator.qrmaker.createqrcode.ui.adapter;

import android.text.TextUtils;
import android.view.View;

import app.analytics.Analytics;

import base.common.util.DateFormatter;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.fragment.EditColorBackPageFragment;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.BackgroundBean;

public class BackgroundClickListener implements View.OnClickListener {

  public final BackgroundAdapter adapter;
  public final BackgroundBean bean;
  public final int position;
  public final BackgroundAdapter.BackgroundViewHolder holder;

  public BackgroundClickListener(BackgroundAdapter adapter, BackgroundBean bean, int position, BackgroundAdapter.BackgroundViewHolder holder) {
    this.adapter = adapter;
    this.bean = bean;
    this.position = position;
    this.holder = holder;
  }

  @Override public void onClick(View v) {
    BackgroundAdapter.OnBackgroundClickListener listener = adapter.listener;
    if (listener != null) {
      // The cast throws ClassCastException if the adapter's listener is any other type.
      EditColorBackPageFragment.BackgroundClickHandler handler = (EditColorBackPageFragment.BackgroundClickHandler) listener;
      if (bean != null) {
        // Clear the selection in the other background lists of the page
        BackgroundAdapter colorAdapter = handler.fragment.colorAdapter;
        // Each of the fragment's three adapters is cleared unless it is the handler's own adapter,
        // so only one list on the page keeps a selection.
        if (colorAdapter != null && colorAdapter != handler.adapter) {
          colorAdapter.clearSelection();
        }
        BackgroundAdapter gradientAdapter = handler.fragment.picAdapter;
        if (gradientAdapter != null && gradientAdapter != handler.adapter) {
          gradientAdapter.clearSelection();
        }
        BackgroundAdapter pictureAdapter = handler.fragment.pic2Adapter;
        if (pictureAdapter != null && pictureAdapter != handler.adapter) {
          pictureAdapter.clearSelection();
        }
        if (TextUtils.equals(bean.getPicName(), "add")) {
          // The gallery is opened, and the analytics event logged, only while the activity exists
          // and is not finishing.
          if (handler.fragment.getActivity() != null && !handler.fragment.getActivity().isFinishing()) {
            DateFormatter.openGallery(handler.fragment.getActivity(), 1108);
            Analytics.getInstance2().logEvent("edit_color_gallery_click");
          }
        } else if (handler.fragment.listener != null) {
          // The receiver gets a new BackgroundBean filled through copy(bean), not the instance
          // held in the adapter's list.
          BackgroundBean copy = new BackgroundBean();
          copy.copy(bean);
          handler.fragment.listener.onBackColorClicked(copy);
        }
      }
      // The previously selected row is rebound so its frame is cleared, and then the new index is
      // stored. The tapped row is not rebound, so its frame is shown directly. The "add" row
      // becomes selectedPosition but keeps its frame hidden, which matches onBindViewHolder.
      adapter.notifyItemChanged(adapter.selectedPosition);
      adapter.selectedPosition = position;
      if (!TextUtils.equals(bean.getPicName(), "add")) {
        holder.selectedFrame.setVisibility(View.VISIBLE);
      }
    }
  }
}
