package app.capture;

import android.app.Activity;
import android.graphics.Point;

import app.capture.camera.CameraManager;

/** CameraManager.CameraErrorListener bound to a CaptureHelper. */
public class CameraStateListener implements CameraManager.CameraErrorListener {
    /**
     * initCamera installs a new one on each CameraManager it builds.
     */
    public final CaptureHelper helper;

    public CameraStateListener(CaptureHelper helper) {
        this.helper = helper;
    }

    /** Fits the preview view to the camera's picture on the UI thread. */
    @Override
    public void onCameraOpened(Point previewSize) {
        Activity activity = helper.activity;
        if (activity != null) {
            activity.runOnUiThread(new PreviewResizer(this, previewSize));
        }
    }

}
