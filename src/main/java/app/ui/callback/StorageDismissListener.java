/*
 * When the storage dialog is dismissed, records in the fragment whether allow was clicked:
 * storageDenyCount becomes 1 if allowClicked[0] is true and 0 otherwise. The one-element array
 * lets the flag be set after this listener is built.
 */
package app.ui.callback;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.fragment.ScanFragment;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.view.CustomDialog;

public class StorageDismissListener implements CustomDialog.OnDismissListener {
  public final ScanFragment fragment;
  public final boolean[] allowClicked;

  public StorageDismissListener(ScanFragment fragment, boolean[] allowClicked) {
    this.fragment = fragment;
    this.allowClicked = allowClicked;
  }

  @Override
  public void onDismiss() {
    if (!allowClicked[0]) {
      fragment.storageDenyCount = 0;
    } else {
      fragment.storageDenyCount = 1;
    }
  }

  @Override
  public void onCloseClicked(CustomDialog dialog) {

  }
}
