/*
 * Click handler for an allow button on a camera dialog. It marks the click in the shared flag and
 * closes the dialog if it is still showing. It then asks for the camera permission with the
 * fragment's permissionCallback and logs the permission_camera_save_allow event.
 */
package app.ui.callback;

import android.app.Activity;
import android.view.View;

import app.analytics.Analytics;

import base.common.util.DateFormatter;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.fragment.ScanFragment;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.view.CustomDialog;

public class CameraAllowClickListener implements View.OnClickListener {
  public final ScanFragment fragment;
  public final boolean[] allowClicked;
  public final CustomDialog dialog;

  public CameraAllowClickListener(
      ScanFragment fragment, boolean[] allowClicked, CustomDialog dialog) {
    this.fragment = fragment;
    this.allowClicked = allowClicked;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    // The one-slot array is shared with whoever created this listener, so they see the change
    // after the click.
    allowClicked[0] = true;
    if (dialog != null && dialog.isShowing()) {
      dialog.dismiss();
    }
    DateFormatter.requestPermissions((Activity) fragment.getContext(),
        new String[] {android.Manifest.permission.CAMERA}, fragment.permissionCallback);

    Analytics.getInstance2().logEventAndNotify("permission_camera_save_allow");
  }
}
