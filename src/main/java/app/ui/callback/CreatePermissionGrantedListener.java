package app.ui.callback;

import app.qrcode.render.Dialogs;

import com.afollestad.materialdialogs.MaterialDialog;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.fragment.CreateFragment;

public class CreatePermissionGrantedListener implements Dialogs.ButtonCallback {
    public final CreateFragment fragment;
    public final boolean[] permissionGranted;

    public CreatePermissionGrantedListener(CreateFragment createFragment, boolean [] permissionGranted) {
        this.fragment = createFragment;
        this.permissionGranted = permissionGranted;
    }

    @Override
    public void onClick(MaterialDialog dialog) {
        this.permissionGranted[0] = true;
    }
}
