/*
 * Builds the decode hints once in the constructor, then runs a looper whose DecodeHandler receives
 * frames. The caller starts the thread and then calls getHandler, which blocks on a latch until
 * run has made the handler, so a normal caller gets a handler bound to this thread's looper.
 */
package app.capture;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ResultPointCallback;

import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import app.capture.camera.CameraManager;

/**
 * The thread that decodes preview frames: its looper runs a DecodeHandler, which answers the
 * result handler. Without formats it looks for all ScanFormats groups.
 */
public final class DecodeThread extends Thread {
    public final Activity activity;
    public final CameraManager cameraManager;
    public final Handler resultHandler;
    public final Map<DecodeHintType, Object> hints;
    /**
     * Released once, after the handler exists; getHandler on a thread that was never started waits
     * forever.
     */
    private final CountDownLatch handlerInitLatch = new CountDownLatch(1);
    private Handler handler;

    public DecodeThread(Activity activity,
                        CameraManager cameraManager,
                        Handler resultHandler,
                        Collection<BarcodeFormat> decodeFormats,
                        Map<DecodeHintType, ?> baseHints,
                        String characterSet,
                        ResultPointCallback resultPointCallback) {
        super("DecodeThread");
        this.activity = activity;
        this.cameraManager = cameraManager;
        this.resultHandler = resultHandler;
        // An EnumMap copy, so the hints added below never touch the caller's baseHints.
        hints = new EnumMap<>(DecodeHintType.class);
        if (baseHints != null) {
            hints.putAll(baseHints);
        }
        if (decodeFormats == null || decodeFormats.isEmpty()) {
            // A fresh EnumSet replaces the argument, so the unmodifiable ScanFormats groups are
            // copied rather than changed.
            decodeFormats = EnumSet.noneOf(BarcodeFormat.class);
            decodeFormats.addAll(ScanFormats.formats1);
            decodeFormats.addAll(ScanFormats.formats2);
            decodeFormats.addAll(ScanFormats.formats3);
            decodeFormats.addAll(ScanFormats.formats4);
            decodeFormats.addAll(ScanFormats.formats5);
        }
        // A non-empty collection from the caller is stored as it is, not copied.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        if (resultPointCallback != null) {
            // The callback hears candidate points on this thread while a frame is being decoded.
            hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, resultPointCallback);
        }
    }

    /** Waits until the thread's looper runs. */
    public Handler getHandler() {
        try {
            handlerInitLatch.await();
        } catch (InterruptedException ie) {
            // On interrupt the flag is restored, and handler may still be null.
            Thread.currentThread().interrupt();
        }
        return handler;
    }

    @Override
    public void run() {
        // Order matters: the looper must be prepared before the handler binds to it, and the latch
        // opens only after the handler is assigned.
        Looper.prepare();
        handler = new DecodeHandler(this, hints);
        handlerInitLatch.countDown();
        Looper.loop();
    }
}
