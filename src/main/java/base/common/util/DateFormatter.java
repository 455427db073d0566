/*
 * Static helpers with no shared state. Most are one-step wrappers around Android calls.
 * parseResult routes a ZXing Result to the ResultHandler for its parsed type, and sync is the work
 * AliveManager.start runs.
 */
package base.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ResultParser;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.qrcode.render.CodeBeanCache;
import app.qrcode.render.PermissionHelper;
import app.qrcode.render.event.EventMessage;
import app.result.handler.BookResultHandler;
import app.result.handler.CalendarResultAction;
import app.result.handler.EmailResultAction;
import app.result.handler.GeoResultAction;
import app.result.handler.ProductResultHandler;
import app.result.handler.ResultHandler;
import app.result.handler.SmsResultHandler;
import app.result.handler.TelResultHandler;
import app.result.handler.TextResultActions;
import app.result.handler.UriResultActions;
import app.result.handler.WifiResultActions;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.App;

/**
 * The app's static helpers: toasts, permission requests, EventBus codes, the status bar, scan
 * result parsing, the gallery picker, image files and the file-name time stamp.
 */
public final class DateFormatter {

    public static void showToast(int resId) {
        // Uses App.instance rather than a caller's context, so it can be called from code that
        // holds none, as long as App.instance has been set.
        Toast.makeText(App.instance, resId, Toast.LENGTH_SHORT).show();
    }

    public static void requestPermissions(Activity activity, String[] permissions,
            PermissionHelper.PermissionCallback callback) {
        // Forwards unchanged to PermissionHelper.request, which drives the callback.
        PermissionHelper.request(activity, permissions, callback);
    }

    /** Posts an EventMessage with this code on the default EventBus. */
    public static void postEvent(int code) {
        EventBus.getDefault().post(new EventMessage(code));
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform's status_bar_height dimension by name. When it is not found,
        // getIdentifier returns 0 and the height is reported as 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static void setStatusBarColor(Activity activity, int color) {
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for setStatusBarColor to take effect.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(color);
    }

    /** Dark status bar icons, for a light status bar colour. */
    public static void enableDarkStatusBar(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // The flag is ORed into the current visibility, so system UI flags already set are kept.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public static void setDarkStatusBarColor(Activity activity, int color) {
        // Only sets the colour; the icon style is changed by enableDarkStatusBar.
        setStatusBarColor(activity, color);
    }

    /** Lays the content out under the status bar; screens size a spacer view to its height. */
    public static void applyStatusBar(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // LAYOUT_STABLE keeps the content insets fixed while the system bars hide and show.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /** The result handler for the parsed type of a decoded or typed text. */
    public static ResultHandler parseResult(Activity activity, Result rawResult) {
        // ResultParser falls back to a plain text result when no parser matches, so unmatched
        // input reaches the default branch.
        ParsedResult result = ResultParser.parseResult(rawResult);
        switch (result.getType()) {
            case EMAIL_ADDRESS:
                return new EmailResultAction(activity, result);
            case PRODUCT:
                return new ProductResultHandler(activity, result, rawResult);
            case URI:
                return new UriResultActions(activity, result);
            case WIFI:
                return new WifiResultActions(activity, result);
            case GEO:
                return new GeoResultAction(activity, result);
            case TEL:
                return new TelResultHandler(activity, result);
            case SMS:
                return new SmsResultHandler(activity, result);
            case CALENDAR:
                return new CalendarResultAction(activity, result);
            case ISBN:
                return new BookResultHandler(activity, result, rawResult);
            // TEXT, ADDRESSBOOK, VIN and CLIPBOARD all land here and get TextResultActions.
            default:
                return new TextResultActions(activity, result, rawResult);
        }
    }

    /** Picks an image; the result comes back to the activity with its Uri as the intent data. */
    public static void openGallery(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    public static Bitmap decodeAsset(Context context, String path) throws Exception {
        // The stream is closed in finally whether decoding succeeds or throws. An asset that is
        // not an image gives a null bitmap, not an exception.
        InputStream in = context.getAssets().open(path);
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            in.close();
        }
    }

    /** The cache file of an image URL. */
    public static File getFile(Context context, String url) {
        // The name is the URL's hash code in hex, so a hash of 255 gives image_ff. A negative hash
        // is written as its eight-digit two's-complement form.
        return new File(context.getCacheDir(), "image_" + Integer.toHexString(url.hashCode()));
    }

    public static Bitmap decodeFile(String path) {
        // Returns null when the file is missing or cannot be decoded.
        return BitmapFactory.decodeFile(path);
    }

    public static String getLocaleTag(Activity activity, String fallback) {
        if (activity == null) {
            // A null activity returns the caller's fallback unchanged. Otherwise the tag comes
            // from the configuration's primary locale, for example en-US.
            return fallback;
        }
        return activity.getResources().getConfiguration().locale.toLanguageTag();
    }

    /** Makes the folder that the template covers are written to. */
    public static void initCache(Context context) {
        // mkdirs also creates missing parent folders and leaves an existing folder as it is, so
        // calling it again has no effect.
        new File(context.getFilesDir(), "cover").mkdirs();
    }

    /** The given template JSON, or the one handed over in CodeBeanCache when none is given. */
    public static String loadCodeBeanJson(Activity activity, String json) {
        // Both null and the empty string count as no JSON given.
        return TextUtils.isEmpty(json) ? CodeBeanCache.codeBeanJson : json;
    }

    /** Time stamp for file names, e.g. 20240131_235959. */
    public static String format(Date date) {
        // A new SimpleDateFormat is made per call because the class is not thread-safe. Locale.US
        // keeps the digits ASCII whatever the device locale.
        return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(date);
    }

    /** The periodic background work of the sync adapter: the one-time local reminder. */
    public static void sync(Context context) {
        app.analytics.NotificationHelper.getInstance().checkAndNotify(context);
    }
}
