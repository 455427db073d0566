/*
 * Zooms the whole view through its scale properties: the pinch detector multiplies the stored
 * scale by each step's factor, and setScale clamps the result to 1 to 3. Touch events with several
 * pointers, or during an active pinch, are consumed so they trigger no click.
 */
package qrcodegenerator.qrcreator.qrmaker.createqrcode.view.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view that zooms with a two-finger pinch (1x to 3x); setScale sets the zoom directly.
 * Single taps still reach the click listener.
 */
public class PhotoView extends AppCompatImageView {
    public static final float MIN_SCALE = 1f;
    public static final float MAX_SCALE = 3f;

    private final ScaleGestureDetector scaleDetector;
    private float scale = MIN_SCALE;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factor is relative to the previous scale event, so the steps compound: 2.5
                // times 1.5 gives 3.75, clamped to 3.
                setScale(scale * detector.getScaleFactor());
                return true;
            }
        });
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
        setScaleX(this.scale);
        setScaleY(this.scale);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event, even ones passed on, so a pinch can start from any touch.
        scaleDetector.onTouchEvent(event);
        if (event.getPointerCount() > 1 || scaleDetector.isInProgress()) {
            return true;
        }
        return super.onTouchEvent(event);
    }
}
