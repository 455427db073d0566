/*
 * Show callback that logs an analytics event each time the create screen's exit dialog appears.
 */
package app.ui.callback;

import app.analytics.Analytics;

import app.qrcode.render.Dialogs;

import com.afollestad.materialdialogs.MaterialDialog;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.fragment.CreateFragment;

public class CreateExitListener implements Dialogs.ShowCallback {
    public final CreateFragment fragment;

    public CreateExitListener(CreateFragment createFragment) {
        this.fragment = createFragment;
    }

    @Override
    public void onShown(MaterialDialog dialog) {
        Analytics.getInstance2().logEventAndNotify("home_input_exit_win_show");
    }
}
