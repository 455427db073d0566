/*
 * Holds three int selectors for saved QR images: size, file format and error-correction level.
 * Static helpers turn them into a ZXing ErrorCorrectionLevel, an Android Bitmap.CompressFormat, a
 * file suffix, a MIME type and a side length in pixels. Each selector starts at -1, which matches
 * no constant, so a fresh config falls through to each helper's default case. needUseLibWebp() is
 * separate and depends only on the device's API level.
 */
package qrcodegenerator.qrcreator.qrmaker.createqrcode.model;

import android.graphics.Bitmap;
import android.os.Build;

import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

public class SettingConfig {

    //尺寸
    public int imgSize = -1;
    //图片格式
    public int imgFormat = -1;
    //误差纠正等级
    public int errorLevel = -1;

    //尺寸 --  800
    public static final int IMG_SIZE_X1 = 0;
    //尺寸 --  1600
    public static final int IMG_SIZE_X2 = 1;
    //尺寸 --  2400
    public static final int IMG_SIZE_X3 = 2;

    //图片格式 --  PNG
    public static final int IMG_FORMAT_PNG = 0;
    //图片格式 --  JPEG
    public static final int IMG_FORMAT_JPEG = 1;
    //图片格式 --  WEBP
    public static final int IMG_FORMAT_WEBP = 2;

    //误差纠正等级 -- L
    public static final int ERROR_LEVEL_L = 0;
    //误差纠正等级 -- M
    public static final int ERROR_LEVEL_M = 1;
    //误差纠正等级 -- Q
    public static final int ERROR_LEVEL_Q = 2;
    //误差纠正等级 -- H
    public static final int ERROR_LEVEL_H = 3;

    /**
     * Side lengths chosen by imgSize: IMG_SIZE_X1 (0) gives 800, IMG_SIZE_X2 (1) gives 1600,
     * IMG_SIZE_X3 (2) gives 2400.
     */
    public static final int IMG_SIZE_X1_LENGTH = 800;

    public static final int IMG_SIZE_X2_LENGTH = 1600;

    public static final int IMG_SIZE_X3_LENGTH = 2400;

    /**
     * Unlike the other helpers, this one has no fallback value. A null config, the unset -1, or
     * any value outside 0..3 returns null, so callers must handle null.
     */
    public static ErrorCorrectionLevel getErrorConfig(SettingConfig config) {
        if (config == null) return null;

        switch (config.errorLevel) {
            case SettingConfig.ERROR_LEVEL_L:
                return ErrorCorrectionLevel.L;
            case SettingConfig.ERROR_LEVEL_M:
                return ErrorCorrectionLevel.M;
            case SettingConfig.ERROR_LEVEL_Q:
                return ErrorCorrectionLevel.Q;
            case SettingConfig.ERROR_LEVEL_H:
                return ErrorCorrectionLevel.H;
            default:
                return null;
        }
    }

    /**
     * A null config or an unknown format gives PNG, which matches the ".png" and "image/png"
     * fallbacks below.
     */
    public static Bitmap.CompressFormat getBitmapConfig(SettingConfig config) {
        if (config == null) return Bitmap.CompressFormat.PNG;
        switch (config.imgFormat) {
            case SettingConfig.IMG_FORMAT_PNG:
                return Bitmap.CompressFormat.PNG;
            case SettingConfig.IMG_FORMAT_JPEG:
                return Bitmap.CompressFormat.JPEG;
            case SettingConfig.IMG_FORMAT_WEBP:
                return Bitmap.CompressFormat.WEBP;
            default:
                return Bitmap.CompressFormat.PNG;
        }
    }

    /**
     * The suffix must stay in step with getBitmapConfig: a new format constant has to be added
     * here, in the MIME helper and in the compress-format mapping, or files get a mismatched
     * extension.
     */
    public static String getBitmapSuffixConfig(SettingConfig config) {
        if (config == null) return ".png";
        switch (config.imgFormat) {
            case IMG_FORMAT_PNG:
                return ".png";
            case IMG_FORMAT_JPEG:
                return ".jpg";
            case IMG_FORMAT_WEBP:
                return ".webp";
            default:
                return ".png";
        }
    }

    /**
     * Gives the MIME type for the same imgFormat, using the same PNG fallback as the suffix
     * helper.
     */
    public static String getBitmapSuffixTypeConfig(SettingConfig config) {
        if (config == null) return "image/png";
        switch (config.imgFormat) {
            case IMG_FORMAT_PNG:
                return "image/png";
            case IMG_FORMAT_JPEG:
                return "image/jpeg";
            case IMG_FORMAT_WEBP:
                return "image/webp";
            default:
                return "image/png";
        }
    }

    /**
     * For example, imgSize 2 gives 2400, while null, -1 or 5 all fall back to 800.
     */
    public static int getConfigLength(SettingConfig config) {
        if (config == null) return IMG_SIZE_X1_LENGTH;
        switch (config.imgSize) {
            case IMG_SIZE_X1:
                return IMG_SIZE_X1_LENGTH;
            case IMG_SIZE_X2:
                return IMG_SIZE_X2_LENGTH;
            case IMG_SIZE_X3:
                return IMG_SIZE_X3_LENGTH;
            default:
                return IMG_SIZE_X1_LENGTH;
        }
    }

    /**
     * Returns true on API 19 and below and on API 24 and 25. Any other level, such as 23 or 26,
     * returns false.
     */
    public static boolean needUseLibWebp() {
        int version = Build.VERSION.SDK_INT;
        if (!(version <= 19 || version == 24 || version == 25)) {
            return false;
        }
        return true;
    }
}
