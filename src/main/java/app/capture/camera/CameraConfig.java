/*
 * Prepares the camera in two steps that must run in order. initFromCameraParameters measures the
 * screen and chooses a preview size; setDesiredCameraParameters then applies it with a focus mode
 * and keeps the size the camera really uses. Sizes are compared by long and short side, so a
 * landscape sensor size can match a portrait screen.
 */
package app.capture.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.view.Display;
import android.view.WindowManager;

import java.util.List;

import app.camera.CameraFacing;
import app.camera.CameraHandle;

/**
 * Reads the screen size, picks the camera's preview size and focus mode, and works out the
 * display orientation. CaptureHandler maps candidate points with screenResolution and
 * cameraResolution.
 */
@SuppressWarnings("deprecation")
public final class CameraConfig {
    /** Preview sizes below 480x320 are too coarse to decode from. */
    private static final int MIN_PREVIEW_PIXELS = 480 * 320;
    /** Largest difference between the preview's and the screen's aspect ratios. */
    private static final double MAX_ASPECT_DISTORTION = 0.15;

    public final Context context;
    /**
     * Null until initFromCameraParameters runs; DecodeHandler checks for this before rotating.
     */
    public Point screenResolution;
    /** Preview size as the sensor gives it, so x is the long side on most cameras. */
    public Point cameraResolution;

    public CameraConfig(Context context) {
        this.context = context;
    }

    /**
     * Reads the screen size and picks the preview size; returns the display orientation in
     * degrees for a display turned by rotation degrees.
     */
    public int initFromCameraParameters(CameraHandle handle, int rotation) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        // Display.getSize gives the app's usable area, which can leave out the system bars.
        display.getSize(size);
        screenResolution = size;
        cameraResolution = findBestPreviewSize(handle.camera.getParameters(), size);
        // Worked cases: a back camera with orientation 90 on a display at rotation 0 gives (90 - 0
        // + 360) % 360 = 90. A front camera with orientation 270 at rotation 0 gives (360 - 270) %
        // 360 = 90.
        if (handle.facing == CameraFacing.FRONT) {
            // The front camera's preview is mirrored, so it turns the other way.
            return (360 - (handle.orientation + rotation) % 360) % 360;
        }
        // Adding 360 keeps the result non-negative; for example, orientation 0 at rotation 90
        // gives 270 rather than -90.
        return (handle.orientation - rotation + 360) % 360;
    }

    /** Sets the chosen preview size and an autofocus mode, then reads back the size in force. */
    public void setDesiredCameraParameters(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        // Auto focus is preferred over continuous picture; with neither supported, or no list at
        // all, the focus mode is left unchanged.
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null) {
            if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
        }
        // cameraResolution must already have been set by initFromCameraParameters.
        parameters.setPreviewSize(cameraResolution.x, cameraResolution.y);
        camera.setParameters(parameters);
        // The camera may apply a different size than the one requested; reading it back makes
        // cameraResolution match the size the frames actually arrive in.
        Camera.Size afterSize = camera.getParameters().getPreviewSize();
        if (afterSize != null && (afterSize.width != cameraResolution.x || afterSize.height != cameraResolution.y)) {
            cameraResolution = new Point(afterSize.width, afterSize.height);
        }
    }

    /**
     * The largest supported size whose shape is within MAX_ASPECT_DISTORTION of the screen's, an
     * exact match of the screen first; else the camera's current size.
     */
    private static Point findBestPreviewSize(Camera.Parameters parameters, Point screen) {
        Camera.Size current = parameters.getPreviewSize();
        // 640x480 is used only when the camera reports no current size.
        Point fallback = current != null ? new Point(current.width, current.height) : new Point(640, 480);
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes == null || sizes.isEmpty()) {
            return fallback;
        }
        int screenLong = Math.max(screen.x, screen.y);
        int screenShort = Math.min(screen.x, screen.y);
        // A zero short side gives ratio 0, which turns off the aspect filter below.
        double screenRatio = screenShort == 0 ? 0 : (double) screenLong / screenShort;
        Camera.Size best = null;
        for (Camera.Size size : sizes) {
            int longSide = Math.max(size.width, size.height);
            int shortSide = Math.min(size.width, size.height);
            // An exact match of the screen, in either orientation, returns at once, even below the
            // pixel minimum, because that check comes afterwards.
            if (longSide == screenLong && shortSide == screenShort) {
                return new Point(size.width, size.height);
            }
            // For example, 352x288 = 101,376 pixels is under 153,600 and is skipped.
            if (size.width * size.height < MIN_PREVIEW_PIXELS || shortSide == 0) {
                continue;
            }
            double ratio = (double) longSide / shortSide;
            // A 1920x1080 screen has ratio 1.778: 1280x720 (ratio 1.778) stays, while 640x480
            // (ratio 1.333, off by 0.444) is dropped.
            if (screenRatio != 0 && Math.abs(ratio - screenRatio) > MAX_ASPECT_DISTORTION) {
                continue;
            }
            // The largest area wins; on a tie, the earlier size in the camera's list is kept.
            if (best == null || size.width * size.height > best.width * best.height) {
                best = size;
            }
        }
        // When every size was filtered out, the camera's current size is used.
        return best != null ? new Point(best.width, best.height) : fallback;
    }
}
