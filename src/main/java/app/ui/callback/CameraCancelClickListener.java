package app.ui.callback;

import android.app.Activity;
import android.view.View;

import app.analytics.Analytics;

import base.common.util.DateFormatter;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.fragment.ScanFragment;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.view.CustomDialog;

public class CameraCancelClickListener implements View.OnClickListener {
  public final ScanFragment fragment;
  public final boolean[] permissionGranted;
  public final CustomDialog dialog;

  public CameraCancelClickListener(
      ScanFragment fragment, boolean[] permissionGranted, CustomDialog dialog) {
    this.fragment = fragment;
    this.permissionGranted = permissionGranted;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    permissionGranted[0] = true;
    if (dialog != null && dialog.isShowing()) {
      dialog.dismiss();
    }
    DateFormatter.requestPermissions((Activity) fragment.getContext(),
        new String[] {android.Manifest.permission.CAMERA}, fragment.permissionCallback);

    Analytics.getInstance2().logEventAndNotify("permission_camera_save_allow");
  }
}
