/*
 * Show listener for a CustomDialog on the scan screen that keeps a reference to its ScanFragment.
 */
package app.ui.callback;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.fragment.ScanFragment;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.view.CustomDialog;

public class StorageShowListener implements CustomDialog.OnShowListener {
  public final ScanFragment fragment;

  public StorageShowListener(ScanFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onShow(CustomDialog customDialog) {

  }
}
