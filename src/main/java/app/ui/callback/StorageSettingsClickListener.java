/*
 * Click handler that closes the given dialog. The dismiss happens only when the dialog is non-null
 * and currently showing, so repeated clicks are harmless; the fragment is stored but not used.
 */
package app.ui.callback;

import android.view.View;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.fragment.ScanFragment;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.view.CustomDialog;

public class StorageSettingsClickListener implements View.OnClickListener {

    public final ScanFragment fragment;
    public final CustomDialog dialog;

    public StorageSettingsClickListener(ScanFragment fragment, CustomDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        CustomDialog customDialog = dialog;
        if (customDialog != null && customDialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
