/*
 * Reacts to the camera permission dialog closing: if allow was not clicked, it logs a rejection
 * event and asks ScanFragment to show its need-permission prompt.
 */
package app.ui.callback;

import app.analytics.Analytics;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.fragment.ScanFragment;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.view.CustomDialog;

public class CameraDismissListener implements CustomDialog.OnDismissListener {

    public final ScanFragment fragment;
    /**
     * One-element array shared with whoever creates this listener, so an allow click recorded
     * there is visible when onDismiss runs.
     */
    public final boolean[] allowClicked;

    public CameraDismissListener(ScanFragment fragment, boolean[] allowClicked) {
        this.fragment = fragment;
        this.allowClicked = allowClicked;
    }

    @Override
    public void onDismiss() {
        if (!allowClicked[0]) {
            Analytics.getInstance2().logEventAndNotify("permission_camera_save_reject");
            fragment.showNeedPermission();
        }
    }

    @Override
    public void onCloseClicked(CustomDialog dialog) {
    }
}
