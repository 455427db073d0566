/*
 * Draws the scanned result as a barcode bitmap, stores it in the static CodeBeanCache.bitmap
 * field, then posts event code 1001. Drawing happens only when ScanFormats says the result is a
 * barcode that can be written back. If it is not, if the text is empty, or if encoding throws,
 * null is stored instead, so whatever handles the event must cope with a missing bitmap.
 */
package app.dialog;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import app.capture.ScanFormats;
import app.qrcode.render.CodeBeanCache;

import base.common.util.DateFormatter;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.activity.ResultActivity;

public class ResultBarcodeRunnable implements Runnable {
    public final ResultActivity activity;

    public ResultBarcodeRunnable(ResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Bitmap bitmap;
        if (ScanFormats.isBarcode(activity.zxingResult) && ScanFormats.canWriteCode(activity.zxingResult)) {
            try {
                String text = activity.zxingResult.getText();
                BarcodeFormat barcodeFormat = activity.zxingResult.getBarcodeFormat();
                int codeWidth = activity.gridWidth;
                // Height is a third of the grid width: a gridWidth of 300 asks the writer for a
                // 300 by 100 code.
                int codeHeight = activity.gridWidth / 3;
                if (!TextUtils.isEmpty(text)) {
                    MultiFormatWriter writer = new MultiFormatWriter();
                    try {
                        BitMatrix matrix = writer.encode(text, barcodeFormat, codeWidth, codeHeight, null);
                        // The writer may return a matrix larger than requested, so the bitmap
                        // takes its size from the matrix rather than from codeWidth and
                        // codeHeight.
                        int width = matrix.getWidth();
                        int height = matrix.getHeight();
                        int[] pixels = new int[width * height];
                        for (int y = 0; y < height; y++) {
                            // Row-major layout: pixel (x, y) sits at y * width + x, which matches
                            // setPixels with a stride of width.
                            int offset = y * width;
                            for (int x = 0; x < width; x++) {
                                // Black for set modules, white otherwise.
                                pixels[offset + x] = matrix.get(x, y) ? -16777216 : -1;
                            }
                        }
                        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
                    } catch (WriterException e) {
                        bitmap = null;
                    }
                } else {
                    bitmap = null;
                }
            } catch (Exception e) {
                bitmap = null;
            }
        } else {
            bitmap = null;
        }

        // Written on every path, including null, so a bitmap from an earlier run is replaced
        // before the event is posted.
        CodeBeanCache.bitmap = bitmap;
        DateFormatter.postEvent(1001);
    }
}
