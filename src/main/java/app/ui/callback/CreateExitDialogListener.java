package app.ui.callback;

import app.analytics.Analytics;

import app.qrcode.render.Dialogs;

import com.afollestad.materialdialogs.MaterialDialog;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.fragment.CreateFragment;

public class CreateExitDialogListener implements Dialogs.DismissCallback {
    public final CreateFragment fragment;
    public final boolean[] permissionGranted;

    public CreateExitDialogListener(CreateFragment createFragment, boolean[] permissionGranted) {
        this.fragment = createFragment;
        this.permissionGranted = permissionGranted;
    }

    @Override
    public void onDismissed(MaterialDialog dialog) {
        if (!this.permissionGranted[0]) {
            Analytics.getInstance2().logEventAndNotify("home_input_exit_win_quit");
        } else {
            Analytics.getInstance2().logEventAndNotify("home_input_exit_win_cancel");
        }
    }
}
