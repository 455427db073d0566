/*
 * Click handler that closes the given dialog only if it exists and is currently showing, so clicks
 * after it has closed do nothing.
 */
package app.ui.callback;

import android.view.View;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.fragment.ScanFragment;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.view.CustomDialog;

public class CameraSettingsClickListener implements View.OnClickListener {
  public final ScanFragment fragment;
  public final CustomDialog dialog;

  public CameraSettingsClickListener(ScanFragment fragment, CustomDialog dialog) {
    this.fragment = fragment;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    if (dialog != null && dialog.isShowing()) {
      dialog.dismiss();
    }
  }
}
