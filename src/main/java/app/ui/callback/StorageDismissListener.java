package app.ui.callback;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.fragment.ScanFragment;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.view.CustomDialog;

public class StorageDismissListener implements CustomDialog.OnDismissListener {
  public final ScanFragment fragment;
  public final boolean[] permissionGranted;

  public StorageDismissListener(ScanFragment fragment, boolean[] permissionGranted) {
    this.fragment = fragment;
    this.permissionGranted = permissionGranted;
  }

  @Override
  public void onDismiss() {
    if (!permissionGranted[0]) {
      fragment.storageDenyCount = 0;
    } else {
      fragment.storageDenyCount = 1;
    }
  }

  @Override
  public void onCloseClicked(CustomDialog dialog) {

  }
}
