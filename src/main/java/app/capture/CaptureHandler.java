/*
 * Main-thread Handler that runs the scan loop between camera preview frames and a decode thread.
 * The constructor starts the DecodeThread at once, passing itself as both the reply handler and
 * the point callback. In handleMessage, g7 carries a decode result: it moves state to SUCCESS,
 * notifies the decode thread and hands the result to the ResultHandler. The ids re and g6 request
 * new preview frames, and while paused, g6 reposts itself every 500 ms. The shared state field
 * decides which messages act, and candidate points are mapped to screen coordinates for the
 * viewfinder.
 */
package app.capture;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import com.my.hi.scan.client.R;

import java.util.Collection;
import java.util.Map;

import app.capture.camera.CameraConfig;
import app.capture.camera.CameraManager;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.qr.ViewfinderView;

public class CaptureHandler extends Handler implements ResultPointCallback {

    public static final String TAG = CaptureHandler.class.getSimpleName();

    public final ViewfinderView viewfinder;
    public final DecodeThread decodeThread;
    public final ResultHandler resultCallback;
    public final CameraManager cameraManager;
    public CaptureHelper.ScanErrorListener callback;
    /**
     * Has no initial value, so it stays null until a g6 message or a decode result sets it. While
     * it is null, re does nothing.
     */
    public CaptureState state;
    public boolean scanEnabled;
    public boolean decodeEnabled;
    public Activity activity;
    public boolean finishing;
    public boolean flashOn = false;
    /**
     * While true, frame requests are put off by reposting g6 every 500 ms.
     */
    public boolean paused;

    public enum CaptureState {
        PREVIEW,
        SUCCESS,
        DONE,
        PAUSE
    }

    public CaptureHandler(Activity activity,
                   ViewfinderView viewfinderView,
                   ResultHandler resultHandler,
                   CaptureHelper.ScanErrorListener retryListener,
                   Collection<BarcodeFormat> decodeFormats,
                   Map<DecodeHintType, Object> baseHints,
                   String characterSet,
                   CameraManager cameraManager) {

        this.activity = activity;
        viewfinder = viewfinderView;
        resultCallback = resultHandler;
        callback = retryListener;
        decodeThread = new DecodeThread(activity,
                cameraManager,
                this,
                decodeFormats,
                baseHints,
                characterSet,
                this);
        decodeThread.start();
        this.cameraManager = cameraManager;

    }

    @Override
    public void handleMessage(Message message) {
        int messageWhat = message.what;
        // After a success, re resumes preview. From any other state it returns without requesting
        // a frame.
        if(messageWhat == R.id.re) {
            if(!paused){
                // Cancels a pending g6 retry so that two frame requests are not made.
                removeMessages(R.id.g6);
                if(state != CaptureState.SUCCESS) {
                    return;
                }
                state = CaptureState.PREVIEW;
                cameraManager.requestPreviewFrame(decodeThread.getHandler(), callback, R.id.g5);
                if(viewfinder != null) {
                    viewfinder.invalidate();
                }
            } else {
                sendEmptyMessageDelayed(R.id.g6, 500L);
                View viewFinder = viewfinder;
                if(viewFinder == null) {
                    return;
                }
                viewFinder.invalidate();
            }
        } else if(messageWhat == R.id.g7) {
            // While paused, the decoded result in this message is dropped and a retry is scheduled
            // instead.
            if(paused){
                sendEmptyMessageDelayed(R.id.g6, 500L);
                return;
            }
            removeMessages(R.id.g6);
            // After the first result, later results are ignored until something moves state back
            // to PREVIEW.
            if(state == CaptureState.SUCCESS) {
                return;
            }
            state = CaptureState.SUCCESS;
            // The decode thread's handler gets ue before the result is handed on.
            Message.obtain(decodeThread.getHandler(), R.id.ue).sendToTarget();
            Bitmap preview;
            float factor;
            Result obj = (Result) message.obj;
            Bundle data = message.getData();
            if (data != null) {
                byte[] bytes = data.getByteArray("barcode_bitmap");
                if(bytes != null) {
                    // The bitmap is copied into a mutable ARGB_8888 image so the result handler
                    // can draw on it.
                    preview = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, null)
                            .copy(Bitmap.Config.ARGB_8888, true);
                } else {
                    preview = null;
                }
                // Bundle.getFloat gives 0 when the key is missing, so a bundle without a factor
                // yields 0 rather than the 1.0 used when there is no bundle at all.
                factor = data.getFloat("barcode_scaled_factor");
            } else {
                preview = null;
                factor = 1.0F;
            }
            resultCallback.handleDecodeResult(obj, preview, factor);
        } else if(messageWhat == R.id.g6) {
            // In SUCCESS state, g6 does nothing, which ends the retry loop.
            if(state == CaptureState.SUCCESS) {
                return;
            }
            state = CaptureState.PREVIEW;
            if(!paused){
                removeMessages(R.id.g6);
                cameraManager.requestPreviewFrame(decodeThread.getHandler(), callback, R.id.g5);
            } else {
                sendEmptyMessageDelayed(R.id.g6, 500L);
            }
        }
        return;
    }

    /**
     * Sets SUCCESS, stops the preview and resets CaptureHelper.restartCount. If stopping throws,
     * the error listener is cast to ScanRetryer and told the decode failed. The UI thread then
     * runs restartPreview, which requests a new frame straight away because state is SUCCESS; any
     * exception there is swallowed.
     */
    public void handleDecodeSuccess(long time) {
        state = CaptureState.SUCCESS;
        try {
            cameraManager.stopPreview();
            CaptureHelper.restartCount = 0;
        } catch (Exception exception) {
            if(callback != null){
                CaptureHelper.ScanErrorListener retryListener = callback;
                ((ScanRetryer) retryListener).onDecodeFailed();
            }
        }
        if(activity != null){
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try{
                        restartPreview();
                    } catch (Exception exc){
                        String tag = TAG;
                    }
                }
            });
        }
    }

    @Override
    public void foundPossibleResultPoint(ResultPoint resultPoint) {
        // Portrait case, with a 1080x1920 screen and a 1920x1080 camera: both scales are 1. A
        // point (600, 1000) becomes x = 600 − 1080/2 = 60 and y = 1000 − 1920/2 = 40, which is
        // relative to the screen centre. The halves use integer division.
        if(viewfinder != null){
            CameraConfig config = cameraManager.cameraConfig;
            Point screenResolution = config.screenResolution;
            Point cameraResolution = config.cameraResolution;
            int screenX = screenResolution.x, screenY = screenResolution.y;
            float pointX;
            float pointY;
            int offsetY;
            // Map the point from camera coordinates to screen coordinates
            if(screenX < screenY){
                float scaleX = screenX * 1.0F / cameraResolution.y;
                float scaleY = screenY * 1.0F / cameraResolution.x;
                pointX = resultPoint.getX() * scaleX - Math.max(screenResolution.x, cameraResolution.y) / 2;
                pointY = resultPoint.getY() * scaleY;
                offsetY = Math.min(screenResolution.y, cameraResolution.x) / 2;
            } else {
                // The landscape branch scales by the camera's own axes and takes its x offset from
                // the smaller of the two heights and its y offset from the larger of the two
                // widths.
                float scaleX = screenX * 1.0F / cameraResolution.x;
                float scaleY = screenY * 1.0F / cameraResolution.y;
                pointX = resultPoint.getX() * scaleX - Math.min(screenResolution.y, cameraResolution.y) / 2;
                pointY = resultPoint.getY() * scaleY;
                offsetY = Math.max(screenResolution.x, cameraResolution.x) / 2;
            }
            resultPoint = new ResultPoint(pointX, pointY - offsetY);
            viewfinder.addPossibleResultPoint(resultPoint);
        }
    }

    /**
     * Only SUCCESS or PAUSE leads to a new frame request. In PREVIEW or null state nothing
     * happens, so a second request is not made while one is already running.
     */
    public void restartPreview(){
        if(state == CaptureState.SUCCESS){
            state = CaptureState.PREVIEW;
            cameraManager.requestPreviewFrame(decodeThread.getHandler(), callback, R.id.g5);
            if(viewfinder != null){
                viewfinder.invalidate();
            }
        } else if (state == CaptureState.PAUSE){
            state = CaptureState.PREVIEW;
            cameraManager.requestPreviewFrame(decodeThread.getHandler(), callback, R.id.g5);
            if(viewfinder != null){
                viewfinder.invalidate();
            }
        }
    }

}
