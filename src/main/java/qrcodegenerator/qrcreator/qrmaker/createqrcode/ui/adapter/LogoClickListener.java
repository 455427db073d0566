/*
 * Handles a tap on a logo row. The "add" entry opens the gallery while the activity is alive.
 * Every other entry, "del" included, is copied into a new CodeLogoBean and passed to the
 * fragment's codeDataListener after DateFormatter.postEvent(1017). The selection then moves to the
 * tapped row, but the frame is shown only for entries that are neither "add" nor "del".
 */
package qrcodegenerator.qrcreator.qrmaker.createqrcode.ui.adapter;

import android.text.TextUtils;
import android.view.View;

import base.common.util.DateFormatter;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.fragment.EditLogoImgPageFragment;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.CodeLogoBean;

public class LogoClickListener implements View.OnClickListener {

  public final LogoImgAdapter adapter;
  public final CodeLogoBean logo;
  public final int position;
  public final LogoImgAdapter.LogoViewHolder holder;

  public LogoClickListener(LogoImgAdapter adapter, CodeLogoBean logo, int position, LogoImgAdapter.LogoViewHolder holder) {
    this.adapter = adapter;
    this.logo = logo;
    this.position = position;
    this.holder = holder;
  }

  @Override public void onClick(View v) {
    LogoImgAdapter.OnLogoClickListener listener = adapter.listener;
    if (listener != null) {
      // The adapter's listener must be an EditLogoImgPageFragment.LogoClickHandler, or this cast
      // throws ClassCastException.
      EditLogoImgPageFragment.LogoClickHandler handler = (EditLogoImgPageFragment.LogoClickHandler) listener;
      if (TextUtils.equals(logo.getPicName(), "add")) {
        if (handler.fragment.getActivity() != null && !handler.fragment.getActivity().isFinishing()) {
          DateFormatter.openGallery(handler.fragment.getActivity(), 1103);
        }
      } else {
        CodeLogoBean copy = new CodeLogoBean();
        copy.copy(logo);
        // Without a codeDataListener, neither the event nor the callback happens, yet the
        // selection below still moves.
        if (handler.fragment.codeDataListener != null) {
          DateFormatter.postEvent(1017);
          handler.fragment.codeDataListener.onLogoClicked(copy);
        }
      }
      // The old row is rebound so its frame clears. The "add" and "del" rows still become
      // selectedPosition but show no frame, which matches onBindViewHolder hiding it for both.
      adapter.notifyItemChanged(adapter.selectedPosition);
      adapter.selectedPosition = position;
      if (!TextUtils.equals(logo.getPicName(), "add") && !TextUtils.equals(logo.getPicName(), "del")) {
        holder.selectedFrame.setVisibility(View.VISIBLE);
      }
    }
  }
}
