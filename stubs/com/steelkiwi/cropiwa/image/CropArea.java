package com.steelkiwi.cropiwa.image;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Stand-in for CropIwa's crop area (CropIwa is not served): a crop rectangle and the image's rectangle in the
 * same coordinates, applied to the image's bitmap at its own scale.
 */
public class CropArea {
    private final Rect cropRect;
    private final Rect imageRect;

    public CropArea(Rect cropRect, Rect imageRect) {
        this.cropRect = cropRect;
        this.imageRect = imageRect;
    }

    /** The rectangle with origin's top left corner taken as (0, 0). */
    public static Rect create(RectF origin, RectF rect) {
        return new Rect(Math.round(rect.left - origin.left), Math.round(rect.top - origin.top),
                Math.round(rect.right - origin.left), Math.round(rect.bottom - origin.top));
    }

    public Bitmap applyCropTo(Bitmap bitmap, boolean recycleSource) {
        float scaleX = bitmap.getWidth() / (float) imageRect.width();
        float scaleY = bitmap.getHeight() / (float) imageRect.height();
        int left = clamp(Math.round((cropRect.left - imageRect.left) * scaleX), bitmap.getWidth() - 1);
        int top = clamp(Math.round((cropRect.top - imageRect.top) * scaleY), bitmap.getHeight() - 1);
        int right = clamp(Math.round((cropRect.right - imageRect.left) * scaleX), bitmap.getWidth());
        int bottom = clamp(Math.round((cropRect.bottom - imageRect.top) * scaleY), bitmap.getHeight());
        Bitmap cropped = Bitmap.createBitmap(bitmap, left, top, Math.max(1, right - left), Math.max(1, bottom - top));
        if (recycleSource && cropped != bitmap) {
            bitmap.recycle();
        }
        return cropped;
    }

    private static int clamp(int value, int max) {
        return Math.max(0, Math.min(max, value));
    }
}
