/*
 * Allow-button handler for a storage dialog. It records the click in the shared one-slot array,
 * dismisses the dialog only if it is still on screen, and then opens the gallery through
 * ScanFragment.openGallery.
 */
package app.ui.callback;

import android.view.View;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.fragment.ScanFragment;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.view.CustomDialog;

public class StorageAllowClickListener implements View.OnClickListener {
    public final ScanFragment mFragment;
    public final boolean[] allowClicked;
    public final CustomDialog mDialogView;

    public StorageAllowClickListener(ScanFragment fragment, boolean[] allowClicked, CustomDialog dialogView) {
        mFragment = fragment;
        this.allowClicked = allowClicked;
        mDialogView = dialogView;
    }

    @Override
    public void onClick(View v) {
        allowClicked[0] = true;
        // The isShowing check means a dialog that has already gone is not dismissed again.
        if (mDialogView != null && mDialogView.isShowing()) {
            mDialogView.dismiss();
        }
        ScanFragment.openGallery(mFragment);
    }
}
