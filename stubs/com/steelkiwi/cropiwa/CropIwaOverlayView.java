package com.steelkiwi.cropiwa;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for CropIwa's overlay (CropIwa is not served): a square crop area inside the image, moved by a drag,
 * with the rest of the image dimmed.
 */
public class CropIwaOverlayView extends View {
    /** The crop area in the crop view, empty while there is no image. */
    public final RectF cropRect = new RectF();
    private final RectF bounds = new RectF();
    private final Paint dim = new Paint();
    private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lastX, lastY;

    public CropIwaOverlayView(Context context) {
        super(context);
        dim.setColor(0x99000000);
        border.setColor(Color.WHITE);
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    void fitTo(RectF imageBounds) {
        bounds.set(imageBounds);
        if (bounds.isEmpty()) {
            cropRect.setEmpty();
        } else if (cropRect.isEmpty() || !bounds.contains(cropRect)) {
            float half = Math.min(bounds.width(), bounds.height()) * 0.4f;
            cropRect.set(bounds.centerX() - half, bounds.centerY() - half, bounds.centerX() + half, bounds.centerY() + half);
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (cropRect.isEmpty()) {
            return false;
        }
        // Only a drag moves the crop area, and its size stays fixed here, whereas CropIwa's own
        // overlay also lets the user resize the area.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dx = Math.max(bounds.left - cropRect.left, Math.min(bounds.right - cropRect.right, event.getX() - lastX));
            float dy = Math.max(bounds.top - cropRect.top, Math.min(bounds.bottom - cropRect.bottom, event.getY() - lastY));
            cropRect.offset(dx, dy);
            invalidate();
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (cropRect.isEmpty()) {
            return;
        }
        canvas.drawRect(bounds.left, bounds.top, bounds.right, cropRect.top, dim);
        canvas.drawRect(bounds.left, cropRect.bottom, bounds.right, bounds.bottom, dim);
        canvas.drawRect(bounds.left, cropRect.top, cropRect.left, cropRect.bottom, dim);
        canvas.drawRect(cropRect.right, cropRect.top, bounds.right, cropRect.bottom, dim);
        canvas.drawRect(cropRect, border);
    }
}
