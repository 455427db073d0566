/*
 * Toolbar callbacks for the cancel-reason screen: back finishes the activity, and the right-hand
 * button is ignored.
 */
package app.dialog;

import android.view.View;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.activity.SubsCancelReasonActivity;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.view.ToolbarView;

public class SubsCancelReasonToolbarListener implements ToolbarView.OnToolbarClick {
    public final SubsCancelReasonActivity activity;

    public SubsCancelReasonToolbarListener(SubsCancelReasonActivity activity) {
        this.activity = activity;
    }

    public void onBackClicked(View view) {
        activity.finish();
    }

    /**
     * No-op, so the right toolbar button triggers nothing on this screen.
     */
    public void onRightClicked(View view) {
    }
}
