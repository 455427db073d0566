/*
 * Logs an analytics event each time the camera permission dialog is shown; the stored fragment is
 * not used by onShow.
 */
package app.ui.callback;

import app.analytics.Analytics;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.fragment.ScanFragment;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.view.CustomDialog;

public class CameraShowListener implements CustomDialog.OnShowListener {

    public final ScanFragment fragment;

    public CameraShowListener(ScanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onShow(CustomDialog dialog) {
        Analytics.getInstance2().logEventAndNotify("permission_camera_save_show");
    }
}
