/*
 * Reacts to content change notifications by querying the device's image store and logging
 * screenshot events to analytics. A change counts only when the image count has risen since the
 * previous check, kept in lastImageCount between calls. The newest image is then logged as a
 * screenshot when it was added under 1.5 seconds ago, its path contains "screenshot" and
 * fitsScreen accepts its size; otherwise a weaker event is logged.
 */
package app.qrcode.render;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.WindowManager;

import app.analytics.Analytics;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.App;

public class ScreenshotObserver extends ContentObserver {
    public static ScreenshotObserver instance;
    public boolean enabled = false;
    /**
     * Image count at the previous check; 0 means no baseline yet.
     */
    public int lastImageCount;

    public ScreenshotObserver() {
        super(null);
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        super.onChange(selfChange, uri);
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);

        App.instance.executeIo(new Runnable() {
            @Override
            public void run() {
                String[] projection = {MediaStore.Images.ImageColumns.DATE_ADDED, MediaStore.Images.ImageColumns.DATA};
                Cursor cursor = null;
                try {
                    // No selection, so getCount is the total image count; the descending
                    // DATE_MODIFIED order puts the most recently modified image in the first row.
                    cursor = App.instance.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Images.ImageColumns.DATE_MODIFIED + " desc");
                    if (cursor == null) return;
                    int columnData = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    int columnDate = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_ADDED);
                    int imagesCount = cursor.getCount();
                    // A zero baseline lets the call through. After that, only a grown image count
                    // is handled; a drop only lowers the baseline, so deletions and in-place edits log nothing.
                    if (lastImageCount == 0) {
                        lastImageCount = imagesCount;
                    } else if (imagesCount <= lastImageCount) {
                        lastImageCount = imagesCount;
                        return;
                    }
                    lastImageCount = imagesCount;
                    if (cursor.moveToFirst()) {
                        final String path = cursor.getString(columnData);
                        final long dateAdded = cursor.getLong(columnDate);
                        // date_added is stored in seconds
                        final boolean isAddedMargin = (System.currentTimeMillis() - dateAdded * 1000) < 1500;
                        final boolean isScreenshotName = path.toLowerCase().contains("screenshot");
                        final boolean isScreenshotSize = fitsScreen(ScreenshotObserver.this, path);

                        // Any failed test logs the "maybe" event instead, so a counted rise with a
                        // first row logs one event either way.
                        if (isAddedMargin && isScreenshotName && isScreenshotSize) {
                            Analytics.getInstance2().logEventAndNotify("edit_screenshot");
                        } else {
                            Analytics.getInstance2().logEventAndNotify("edit_screenshot_maybe");
                        }
                    }
                } catch (SecurityException e) {
                    // Thrown when the app lacks permission to read the image store.
                    Analytics.getInstance2().logEventAndNotify("edit_screenshot_no_permission");
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        try {
                            cursor.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * Accepts the image when its long side or its short side is no larger than the screen's,
     * whatever the orientation. Example: on a 1080x2340 screen, 3000x4000 fails both (4000 > 2340,
     * 3000 > 1080), while 1080x4000 passes on the short side.
     */
    public static boolean fitsScreen(ScreenshotObserver observer, String path) {
        WindowManager windowManager = (WindowManager) App.instance.getSystemService(Context.WINDOW_SERVICE);
        // Without a WindowManager the size test fails and the event falls to the "maybe" variant.
        if (windowManager == null) return false;
        Point size = new Point();
        windowManager.getDefaultDisplay().getSize(size);
        int screenLongSide = Math.max(size.x, size.y);
        int screenShortSide = Math.min(size.x, size.y);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the header dimensions; on a failed decode Android sets both to -1, which
        // passes the comparison.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int imgLongSide = Math.max(options.outWidth, options.outHeight);
        int imgShortSide = Math.min(options.outWidth, options.outHeight);
        return screenLongSide >= imgLongSide || screenShortSide >= imgShortSide;
    }
}
