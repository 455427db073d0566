package app.ui.callback;

import android.view.View;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.fragment.ScanFragment;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.view.CustomDialog;

public class StorageCancelClickListener implements View.OnClickListener {
    public final ScanFragment mFragment;
    public final boolean[] mPermissionGranted;
    public final CustomDialog mDialogView;

    public StorageCancelClickListener(ScanFragment fragment, boolean[] permissionGranted, CustomDialog dialogView) {
        mFragment = fragment;
        mPermissionGranted = permissionGranted;
        mDialogView = dialogView;
    }

    @Override
    public void onClick(View v) {
        mPermissionGranted[0] = true;
        if (mDialogView != null && mDialogView.isShowing()) {
            mDialogView.dismiss();
        }
        ScanFragment.openGallery(mFragment);
    }
}
