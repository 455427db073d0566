/*
 * Wraps the CaptureHelper whose constructor hands this adapter to its LightSensorListener,
 * exposing that helper through a final field.
 */
package app.capture;

import app.capture.camera.CameraManager;

/** CameraManager.PreviewCallback bound to a CaptureHelper. */
public class CameraEventAdapter implements CameraManager.PreviewCallback {
    public final CaptureHelper helper;

    public CameraEventAdapter(CaptureHelper helper) {
        this.helper = helper;
    }

}
