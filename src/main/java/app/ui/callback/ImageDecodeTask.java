/*
 * Decodes a barcode from an image URI, as a Runnable meant to run off the UI thread. It loads a
 * scaled bitmap, turns its pixels into a zxing luminance source and tries several binarizations
 * until one decodes. On success it opens ResultActivity through the fragment with a History built
 * from the result; otherwise it shows a toast on the UI thread. Finally, while the fragment's
 * activity is still alive, it dismisses the fragment's progress dialog. As a side effect it sets
 * QrCodeRenderer's static screen-size fields.
 */
package app.ui.callback;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;
import com.my.hi.scan.client.R;
import com.safedk.android.utils.Logger;

import java.util.HashMap;
import java.util.Vector;

import app.capture.ScanFormats;
import app.qrcode.render.CodeBeanCache;
import app.qrcode.render.DeviceUtils;
import app.qrcode.render.QrCodeRenderer;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.App;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.activity.ResultActivity;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.fragment.ScanFragment;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.History;

public class ImageDecodeTask implements Runnable {

    public final ScanFragment fragment;
    public final Uri uri;

    public ImageDecodeTask(ScanFragment fragment, Uri uri) {
        this.fragment = fragment;
        this.uri = uri;
    }

    @Override
    public void run() {
        int width = DeviceUtils.INSTANCE.getScreenWidth(App.instance);
        // These static fields become the screen-size bounds for loadScaledBitmap below and stay
        // set for any other user of QrCodeRenderer.
        QrCodeRenderer.baseSize = App.instance.getResources().getDisplayMetrics().heightPixels;
        QrCodeRenderer.defaultWidth = width;
        String path = uri.toString();
        // Hints ask for UTF-8 text, a slower but more thorough search (TRY_HARDER), and restrict
        // decoding to the union of the five ScanFormats lists.
        HashMap<DecodeHintType, Object> hints = new HashMap<>();
        Vector<BarcodeFormat> vector = new Vector<>();
        vector.addAll(ScanFormats.formats1);
        vector.addAll(ScanFormats.formats2);
        vector.addAll(ScanFormats.formats3);
        vector.addAll(ScanFormats.formats4);
        vector.addAll(ScanFormats.formats5);
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, vector);
        int screenWidth = QrCodeRenderer.defaultWidth;
        int screenHeight = QrCodeRenderer.baseSize;
        Result result = null;
        try {
            MultiFormatReader multiFormatReader = new MultiFormatReader();
            multiFormatReader.setHints(hints);
            Bitmap bitmap = QrCodeRenderer.loadScaledBitmap(path, screenWidth, screenHeight);
            LuminanceSource rgbLuminanceSource;
            if (bitmap == null) {
                rgbLuminanceSource = null;
            } else {
                int width2 = bitmap.getWidth();
                int height2 = bitmap.getHeight();
                // One int per pixel, e.g. a 1080x1920 bitmap needs 2,073,600 ints, about 8 MB.
                int[] rgbpixel = new int[(width2 * height2)];
                bitmap.getPixels(rgbpixel, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
                rgbLuminanceSource = new RGBLuminanceSource(width2, height2, rgbpixel);
            }
            if (rgbLuminanceSource != null) {
                // Fall back to inverted, histogram-based and finally rotated decoding
                boolean error = false;
                try {
                    result = multiFormatReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(rgbLuminanceSource)));
                } catch (Exception e) {
                    error = true;
                }
                if (error) {
                    try {
                        result = multiFormatReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(rgbLuminanceSource.invert())));
                        error = false;
                    } catch (Exception e2) {
                        error = true;
                    }
                }
                if (error) {
                    try {
                        result = multiFormatReader.decodeWithState(new BinaryBitmap(new GlobalHistogramBinarizer(rgbLuminanceSource)));
                        error = false;
                    } catch (Exception e3) {
                        error = true;
                    }
                }
                // Rotation is tried last, only if the source supports it, and its failure is
                // simply ignored, leaving result null.
                if (error && rgbLuminanceSource.isRotateSupported()) {
                    try {
                        result = multiFormatReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(rgbLuminanceSource.rotateCounterClockwise())));
                    } catch (Exception ignored) {
                    }
                }
                // reset clears the state decodeWithState built up before the reader is dropped.
                multiFormatReader.reset();
            }
        } catch (Exception e) {
        }

        // A missing result or text shows the toast R.string.mn with duration 1
        // (Toast.LENGTH_LONG), and only while the activity exists and is not finishing.
        if (result == null || result.getText() == null) {
            if (!(fragment.getActivity() == null || fragment.getActivity().isFinishing())) {
                fragment.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(App.instance, App.instance.getText(R.string.mn), 1).show();
                    }
                });
            }
        } else if (!(fragment.getActivity() == null || fragment.getActivity().isFinishing())) {
            History history = CodeBeanCache.fromResult(result);
            try {
                Intent intent = new Intent(App.instance, ResultActivity.class);
                intent.putExtra("history", history);
                intent.putExtra("scan_result", true);
                intent.putExtra("from", "gallery");
                // Request code 3 brings the answer back to the fragment; if building or launching
                // with the history throws, the retry below opens the result screen without it.
                startFragmentActivityForResult(fragment, intent, 3);
            } catch (Exception e) {
                Intent intent = new Intent(App.instance, ResultActivity.class);
                intent.putExtra("scan_result", true);
                intent.putExtra("from", "gallery");
                startFragmentActivityForResult(fragment, intent, 3);
            }
        }
        // Runs on both the success and failure paths so the progress dialog never stays up after
        // decoding ends.
        if (!(fragment.getActivity() == null || fragment.getActivity().isFinishing())) {
            fragment.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ScanFragment.dismissProgressDialog(fragment);
                }
            });
        }
    }

    /**
     * Starts the activity through the fragment so the result is delivered to that fragment; a null
     * intent is ignored.
     */
    public static void startFragmentActivityForResult(Fragment fragment, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        fragment.startActivityForResult(intent, requestCode);
    }
}
