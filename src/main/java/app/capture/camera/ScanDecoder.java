/*
 * Runs a focus loop on the main thread for as long as the preview runs. The constructor starts the
 * first pass. Each onAutoFocus schedules the next pass through the main-looper handler, and a
 * camera that refuses is retried after the same delay. The flags stopped and focusing, guarded by
 * the instance lock, keep passes from overlapping and end the loop for good after stop.
 */
package app.capture.camera;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

/**
 * Keeps the camera focused while it previews: in auto or macro focus mode it asks for a focus
 * pass, and another one 2 s after each pass ends, until stopped. Other modes focus by
 * themselves, so nothing is asked for.
 */
@SuppressWarnings("deprecation")
public final class ScanDecoder implements Camera.AutoFocusCallback {
    private static final long AUTO_FOCUS_INTERVAL_MS = 2000L;

    public final Camera camera;
    public final boolean useAutoFocus;
    /**
     * Bound to the main looper, so every delayed pass runs on the main thread, whichever thread
     * created the decoder.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable focusTask = this::autoFocus;
    /**
     * One-way: a stopped decoder never focuses again, so startPreview builds a new one.
     */
    private boolean stopped;
    /**
     * Set while a pass is in flight, so a scheduled task that fires early cannot start a second
     * pass.
     */
    private boolean focusing;

    public ScanDecoder(Camera camera) {
        this.camera = camera;
        String focusMode = camera.getParameters().getFocusMode();
        useAutoFocus = Camera.Parameters.FOCUS_MODE_AUTO.equals(focusMode)
                || Camera.Parameters.FOCUS_MODE_MACRO.equals(focusMode);
        autoFocus();
    }

    @Override
    public synchronized void onAutoFocus(boolean success, Camera theCamera) {
        // The success flag is ignored, so the next pass is scheduled after a failed pass as well.
        focusing = false;
        if (!stopped) {
            handler.postDelayed(focusTask, AUTO_FOCUS_INTERVAL_MS);
        }
    }

    private synchronized void autoFocus() {
        if (useAutoFocus && !stopped && !focusing) {
            try {
                camera.autoFocus(this);
                focusing = true;
            } catch (RuntimeException e) {
                // The camera can refuse while it is being reconfigured; try again later.
                handler.postDelayed(focusTask, AUTO_FOCUS_INTERVAL_MS);
            }
        }
    }

    public synchronized void stop() {
        stopped = true;
        // Removing the task drops a pass already queued. The stopped flag keeps a callback that
        // arrives later from queueing a new one.
        handler.removeCallbacks(focusTask);
        if (useAutoFocus) {
            try {
                camera.cancelAutoFocus();
            } catch (RuntimeException ignored) {
                // Stopping must not fail because the camera is already gone.
            }
        }
    }
}
