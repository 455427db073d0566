package app.qrcode.render;

import android.graphics.Bitmap;

import com.google.zxing.Result;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.History;

public class CodeBeanCache {
    public static History history;
    public static boolean ready;
    public static Bitmap bitmap;
    public static String codeBeanJson;

    /**
     * Builds a History entry from a scan result and stores it in the static history field,
     * replacing any earlier one. ready, bitmap and codeBeanJson are left unchanged.
     */
    public static History fromResult(Result rawResult) {
        History item = new History();
        item.setRawText(rawResult.getText());
        item.setFormat(rawResult.getBarcodeFormat().toString());
        item.setTime(rawResult.getTimestamp());
        history = item;
        return item;
    }
}
