package com.steelkiwi.cropiwa;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;

import com.steelkiwi.cropiwa.image.CropIwaBitmapManager;
import com.steelkiwi.cropiwa.shape.CropIwaShape;

import java.io.IOException;

/**
 * Stand-in for CropIwa's crop view (the CropIwa library is not served): shows the image fitted in the view
 * under a square crop area that a drag moves; the app reads the crop area and the image's place to crop.
 */
public class CropIwaView extends FrameLayout {
    public final CropIwaImageView imageView;
    public final CropIwaOverlayView overlayView;
    public final CropIwaShape shape = new CropIwaShape();
    public Uri imageUri;

    public CropIwaView(Context context) {
        this(context, null);
    }

    public CropIwaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This image view neither zooms nor pans, whereas CropIwa's view lets the user scale the
        // image with gestures.
        imageView = new CropIwaImageView(context);
        overlayView = new CropIwaOverlayView(context);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(overlayView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setImageUri(Uri uri) {
        imageUri = uri;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        try {
            imageView.setImageBitmap(CropIwaBitmapManager.get().loadToMemory(getContext(), uri,
                    metrics.widthPixels, metrics.heightPixels));
        } catch (IOException | RuntimeException e) {
            imageView.setImageDrawable(null);
        }
        overlayView.cropRect.setEmpty();
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        imageView.updateImageBounds();
        overlayView.fitTo(imageView.imageBounds);
    }
}
