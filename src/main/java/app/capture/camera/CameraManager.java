/*
 * Opens one camera, shows its preview on a surface and delivers preview frames one at a time to a
 * Handler the caller supplies. open fills cameraHandle and displayOrientation, and tells
 * errorListener the on-screen preview size. requestPreviewFrame starts the preview when needed,
 * which creates a ScanDecoder to drive focus, and arms the shared FrameCallback. That callback
 * posts exactly one message per request. stopPreview tears down the decoder and the preview but
 * leaves the camera open, so a later request can start it again.
 */
package app.capture.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

import app.camera.CameraHandle;
import app.camera.CameraOpener;
import app.capture.CaptureHelper;
import app.capture.ScanRetryer;

/**
 * Opens the camera through CameraOpener, runs its preview and hands single preview frames to the
 * decode thread. The preview starts with the first frame request and stops with stopPreview; the
 * camera stays open in between.
 */
@SuppressWarnings("deprecation")
public final class CameraManager {

    /** Marker for callbacks bound to a CaptureHelper (CameraEventAdapter). */
    public interface PreviewCallback {
    }

    /** Told the preview size as the screen shows it, once the camera is open and configured. */
    public interface CameraErrorListener {
        void onCameraOpened(Point previewSize);
    }

    public interface ZoomListener {
        void onZoomChanged(int zoom);
    }

    public interface OnZoomChangedListener extends ZoomListener {
    }

    public interface OnTorchChangedListener {
        void onTorchChanged(boolean on);
    }

    public final Context context;
    /**
     * Non-null once open succeeds; a later open reuses this handle instead of opening the camera
     * again.
     */
    public CameraHandle cameraHandle;
    /** Set while the preview runs, null otherwise. */
    public ScanDecoder scanDecoder;
    public CameraConfig cameraConfig;
    public final TorchManager torchManager = new TorchManager();
    /**
     * Read only by open, and only when no camera is open yet; when set, the cameraId argument is
     * ignored.
     */
    public boolean useFrontCamera;
    public float zoomScale;
    /** Rotation of the display in degrees, read by open. */
    public int rotation;
    /** Orientation given to the camera's display, worked out by open. */
    public int displayOrientation;
    public CameraErrorListener errorListener;
    public OnTorchChangedListener torchListener;
    /**
     * Keeps startPreview from starting the preview twice; only stopPreview clears it.
     */
    public boolean previewing;
    /**
     * A single callback instance serves every frame request; its handler field is the only route
     * by which frames leave the camera.
     */
    private final FrameCallback frameCallback = new FrameCallback();

    public CameraManager(Context context) {
        this.context = context;
        // Built here, so cameraConfig is never null, even before open.
        this.cameraConfig = new CameraConfig(context);
    }

    /**
     * Opens the given camera (or, with useFrontCamera, the front one), configures it and shows its
     * preview on holder. A camera that cannot be opened throws a RuntimeException.
     */
    public synchronized void open(SurfaceHolder holder, int cameraId) throws IOException {
        // With a camera already open, this call only reconfigures it and points its preview at the
        // new holder, for example after rotation has changed.
        CameraHandle handle = cameraHandle;
        if (handle == null) {
            handle = CameraOpener.openCamera(useFrontCamera ? -1 : cameraId, useFrontCamera ? 1 : 0);
            if (handle == null) {
                throw new RuntimeException("Camera " + cameraId + " could not be opened");
            }
            cameraHandle = handle;
        }
        Camera camera = handle.camera;
        // Stored so the size swap below and any caller that reads displayOrientation work from the
        // same value.
        displayOrientation = cameraConfig.initFromCameraParameters(handle, rotation);
        camera.setDisplayOrientation(displayOrientation);
        cameraConfig.setDesiredCameraParameters(camera);
        camera.setPreviewDisplay(holder);
        if (errorListener != null) {
            Point size = cameraConfig.cameraResolution;
            // Example: a 1920x1080 resolution with orientation 90 gives 90 % 180 = 90, so the
            // listener gets (1080, 1920); at 0 or 180 it gets a copy of (1920, 1080). Either way
            // the listener gets a new Point, never cameraResolution itself.
            errorListener.onCameraOpened(displayOrientation % 180 == 0 ? new Point(size) : new Point(size.y, size.x));
        }
    }

    public synchronized boolean isOpen() {
        return cameraHandle != null;
    }

    /**
     * Does nothing when no camera is open or the preview already runs. Each real start makes a
     * fresh ScanDecoder, which begins its focus loop at once.
     */
    public synchronized void startPreview() {
        CameraHandle handle = cameraHandle;
        if (handle != null && !previewing) {
            handle.camera.startPreview();
            previewing = true;
            scanDecoder = new ScanDecoder(handle.camera);
        }
    }

    public synchronized void stopPreview() {
        // The decoder is stopped first, so no focus pass is pending when the preview stops.
        if (scanDecoder != null) {
            scanDecoder.stop();
            scanDecoder = null;
        }
        if (cameraHandle != null && previewing) {
            cameraHandle.camera.stopPreview();
            // Clearing the handler means a frame that still arrives after the stop is dropped, not
            // sent.
            frameCallback.setHandler(null, 0);
            previewing = false;
        }
    }

    /** Drops the frame request in flight, so no frame reaches the decode thread. */
    public synchronized void stopPreviewCallbacks() {
        if (cameraHandle != null) {
            cameraHandle.camera.setPreviewCallback(null);
        }
        // Clearing the handler is what drops the pending request; a frame that still comes in
        // finds no target.
        frameCallback.setHandler(null, 0);
    }

    /**
     * Asks for one preview frame, sent to handler as message what with the frame size in arg1 and
     * arg2 and the NV21 bytes as obj. Starts the preview when it is stopped. A camera that fails
     * goes to the retry listener.
     */
    public synchronized void requestPreviewFrame(Handler handler, CaptureHelper.ScanErrorListener retryListener, int what) {
        CameraHandle handle = cameraHandle;
        // Without an open camera the request is dropped silently, and the retry listener is not
        // told.
        if (handle != null) {
            try {
                // Starting the preview first gives the one-shot callback a frame to catch; when
                // the preview already runs, this is a no-op.
                startPreview();
                frameCallback.setHandler(handler, what);
                // A one-shot callback delivers a single frame, so the caller must request again
                // for each following frame.
                handle.camera.setOneShotPreviewCallback(frameCallback);
            } catch (RuntimeException e) {
                // Any RuntimeException from starting the preview or arming the callback lands
                // here. The listener is cast, so a non-null listener must be a ScanRetryer.
                if (retryListener != null) {
                    ((ScanRetryer) retryListener).onDecodeFailed();
                }
            }
        }
    }

    /**
     * Acts only when the requested state differs from the current one. The listener gets the state
     * read back afterwards, which stays false when the camera offers no usable flash mode.
     */
    public synchronized void setTorch(boolean on) {
        CameraHandle handle = cameraHandle;
        if (handle != null && on != torchManager.isTorchOn(handle.camera)) {
            torchManager.setTorch(handle.camera, on);
            if (torchListener != null) {
                torchListener.onTorchChanged(torchManager.isTorchOn(handle.camera));
            }
        }
    }

    /** Forwards one frame to the handler of the last request. */
    private final class FrameCallback implements Camera.PreviewCallback {
        /**
         * Null means no request is pending; it is cleared once a frame has been sent.
         */
        private Handler handler;
        private int what;

        /**
         * Locks the callback itself, not the CameraManager, so a frame can be delivered while a
         * manager method holds its own lock.
         */
        synchronized void setHandler(Handler handler, int what) {
            this.handler = handler;
            this.what = what;
        }

        @Override
        public synchronized void onPreviewFrame(byte[] data, Camera camera) {
            // Width and height are sent in camera orientation, unlike the swapped size given to
            // errorListener in open.
            Point resolution = cameraConfig.cameraResolution;
            Handler target = handler;
            // A frame that arrives with no pending request, or before a resolution is known, is
            // dropped.
            if (target != null && resolution != null) {
                target.obtainMessage(what, resolution.x, resolution.y, data).sendToTarget();
                // Cleared after sending, so each request yields at most one message even if a
                // further frame arrives.
                handler = null;
            }
        }
    }
}
