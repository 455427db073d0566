package app.capture;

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

}
