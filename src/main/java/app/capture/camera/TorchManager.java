/*
 * Reads and sets the camera's flash mode for use as a torch, preferring torch mode and falling
 * back to plain on. Both methods read the camera's current parameters each time, so they hold no
 * state of their own.
 */
package app.capture.camera;

import android.hardware.Camera;

import java.util.List;

/** Reads and sets the camera's flash as a torch. */
@SuppressWarnings("deprecation")
public final class TorchManager {
    /** True when the camera's flash is on or in torch mode. */
    public boolean isTorchOn(Camera camera) {
        if (camera == null) {
            return false;
        }
        // A camera without a flash may report no mode; comparing against the constants handles
        // null as off.
        String flashMode = camera.getParameters().getFlashMode();
        return Camera.Parameters.FLASH_MODE_ON.equals(flashMode) || Camera.Parameters.FLASH_MODE_TORCH.equals(flashMode);
    }

    public void setTorch(Camera camera, boolean on) {
        Camera.Parameters parameters = camera.getParameters();
        List<String> flashModes = parameters.getSupportedFlashModes();
        String mode = on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
        // Example: supported modes [off, on] with no torch mode, so a request for on uses
        // FLASH_MODE_ON instead.
        if (on && flashModes != null && !flashModes.contains(mode) && flashModes.contains(Camera.Parameters.FLASH_MODE_ON)) {
            mode = Camera.Parameters.FLASH_MODE_ON;
        }
        // A null list means the camera has no flash; in that case, or when the mode is not
        // offered, the parameters are left unchanged.
        if (flashModes != null && flashModes.contains(mode)) {
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
        }
    }
}
