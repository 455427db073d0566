/*
 * Toolbar callbacks for the cancel-confirmation screen: the back button finishes the activity, and
 * the right-hand button does nothing.
 */
package app.dialog;

import android.view.View;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.activity.SubsCancelConfirmActivity;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.view.ToolbarView;

public class SubsCancelConfirmToolbarListener implements ToolbarView.OnToolbarClick {
    public final SubsCancelConfirmActivity activity;

    public SubsCancelConfirmToolbarListener(SubsCancelConfirmActivity activity) {
        this.activity = activity;
    }

    public void onBackClicked(View view) {
        activity.finish();
    }

    /**
     * Empty body, so taps on the right toolbar button have no effect on this screen.
     */
    public void onRightClicked(View view) {
    }
}
