package app.capture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import app.capture.camera.CameraManager;

/** A camera preview frame goes through the decode thread and comes back as a result. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@SuppressWarnings("deprecation")
public class CaptureDecodeTest {

    @Test
    public void previewFrameWithQrReachesResultHandlerAfterEmptyFrame() throws Exception {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 90;
        ShadowCamera.addCameraInfo(0, info);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // Joined as CaptureHelper's start task joins them: open, then the handler, then the first
        // frame request.
        CameraManager cameraManager = new CameraManager(activity);
        cameraManager.open(new SurfaceView(activity).getHolder(), 0);
        AtomicReference<Result> decoded = new AtomicReference<>();
        CaptureHandler handler = new CaptureHandler(activity, null,
                (result, barcode, scaleFactor) -> decoded.set(result), null, null, null, null, cameraManager);
        handler.handleDecodeSuccess(0L);
        Camera camera = cameraManager.cameraHandle.camera;
        Point size = cameraManager.cameraConfig.cameraResolution;

        // A frame without a code asks for the next frame and reports nothing.
        byte[] empty = new byte[size.x * size.y * 3 / 2];
        Arrays.fill(empty, (byte) 200);
        shadowOf(camera).invokePreviewCallback(empty);
        waitFor(() -> handler.hasMessages(com.my.hi.scan.client.R.id.g6) || decoded.get() != null, 1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(decoded.get());

        String url = "https://example.com/scan?id=42";
        shadowOf(camera).invokePreviewCallback(frameWithQr(url, size.x, size.y));
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return decoded.get() != null;
        }, 10000);
        assertNotNull(decoded.get());
        assertEquals(url, decoded.get().getText());
        assertEquals(BarcodeFormat.QR_CODE, decoded.get().getBarcodeFormat());
    }

    /** NV21 frame: the code's modules dark in the luminance plane, neutral chroma. */
    private static byte[] frameWithQr(String text, int width, int height) throws Exception {
        int side = Math.min(width, height) * 3 / 4;
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        byte[] frame = new byte[width * height * 3 / 2];
        Arrays.fill(frame, 0, width * height, (byte) 230);
        Arrays.fill(frame, width * height, frame.length, (byte) 128);
        int left = (width - side) / 2;
        int top = (height - side) / 2;
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                if (matrix.get(x, y)) {
                    frame[(top + y) * width + left + x] = 20;
                }
            }
        }
        return frame;
    }

    private interface Condition {
        boolean met();
    }

    private static void waitFor(Condition condition, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.met() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
    }
}
