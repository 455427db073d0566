package app.ui.callback;

import app.qrcode.render.Dialogs;

import com.afollestad.materialdialogs.MaterialDialog;
import base.common.util.DateFormatter;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.fragment.CreateFragment;

public class CreatePermissionDeniedListener implements Dialogs.ButtonCallback {
    public final CreateFragment fragment;
    public final boolean[] permissionGranted;

    public CreatePermissionDeniedListener(CreateFragment createFragment, boolean[] permissionGranted) {
        this.fragment = createFragment;
        this.permissionGranted = permissionGranted;
    }

    @Override
    public void onClick(MaterialDialog dialog) {
        this.permissionGranted[0] = false;
        if (this.fragment.getActivity() != null) {
            DateFormatter.postEvent(1022);
        }
    }
}
