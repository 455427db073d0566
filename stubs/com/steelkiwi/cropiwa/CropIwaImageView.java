package com.steelkiwi.cropiwa;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Stand-in for CropIwa's image view (CropIwa is not served): the image fitted in the view, and where it lies.
 */
public class CropIwaImageView extends ImageView {
    /** The image's bounds in the crop view, empty while there is no image. */
    public final RectF imageBounds = new RectF();

    public CropIwaImageView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
    }

    void updateImageBounds() {
        Drawable drawable = getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            imageBounds.setEmpty();
            return;
        }
        imageBounds.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        getImageMatrix().mapRect(imageBounds);
        imageBounds.offset(getLeft() + getPaddingLeft(), getTop() + getPaddingTop());
    }
}
