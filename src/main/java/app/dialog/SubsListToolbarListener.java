/*
 * Toolbar callbacks for the subscription list screen: back finishes SubsListActivity, and the
 * right-hand button does nothing.
 */
package app.dialog;

import android.view.View;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.activity.SubsListActivity;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.view.ToolbarView;

public class SubsListToolbarListener implements ToolbarView.OnToolbarClick {
    public final SubsListActivity activity;

    public SubsListToolbarListener(SubsListActivity activity) {
        this.activity = activity;
    }

    public void onBackClicked(View view) {
        activity.finish();
    }

    /**
     * Empty body, so right-button taps are ignored.
     */
    public void onRightClicked(View view) {
    }
}
