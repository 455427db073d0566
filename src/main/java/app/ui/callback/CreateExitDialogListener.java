/*
 * Dismiss callback for the create screen's exit dialog that logs either a quit event or a cancel
 * event.
 */
package app.ui.callback;

import app.analytics.Analytics;

import app.qrcode.render.Dialogs;

import com.afollestad.materialdialogs.MaterialDialog;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.fragment.CreateFragment;

public class CreateExitDialogListener implements Dialogs.DismissCallback {
    public final CreateFragment fragment;
    /**
     * The one-element array lets whoever holds the same array set the choice after this listener
     * is built. The value is read only on dismissal: true logs cancel and false logs quit.
     */
    public final boolean[] staying;

    public CreateExitDialogListener(CreateFragment createFragment, boolean[] staying) {
        this.fragment = createFragment;
        this.staying = staying;
    }

    @Override
    public void onDismissed(MaterialDialog dialog) {
        if (!this.staying[0]) {
            Analytics.getInstance2().logEventAndNotify("home_input_exit_win_quit");
        } else {
            Analytics.getInstance2().logEventAndNotify("home_input_exit_win_cancel");
        }
    }
}
