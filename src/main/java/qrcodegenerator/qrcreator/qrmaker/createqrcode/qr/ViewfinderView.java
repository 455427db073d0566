/*
 * Redraws the scan overlay: it dims around a fixed frame, outlines it, plots decoder points and
 * shows a focus ring. The decode thread adds points while the UI thread draws and empties the
 * list, so both lock on it. Each draw reads the focus fields and keeps scheduling redraws until
 * the ring's second is over.
 */
package qrcodegenerator.qrcreator.qrmaker.createqrcode.qr;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Overlay over the camera preview: darkens all but the scan frame, shows the candidate points the
 * decoder reports and, for a second after a tap, a ring where the camera focuses. The frame is a
 * square of half the width, centred, from an eighth to five eighths of the width down.
 */
public final class ViewfinderView extends View {
    private static final long FOCUS_MARK_MS = 1000L;
    /**
     * With more than 20 points queued, the oldest (index 0) is dropped, so a busy decoder cannot
     * grow the list between draws.
     */
    private static final int MAX_RESULT_POINTS = 20;

    /** Raw screen position and time of the last focus tap (CaptureHelper). */
    public float focusX;
    public float focusY;
    public long focusTime;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<ResultPoint> possibleResultPoints = new ArrayList<>();
    private final Rect frame = new Rect();
    private final int[] location = new int[2];

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Called from the decode thread with a point relative to the view's centre. Only the latest
     * points are kept.
     */
    public void addPossibleResultPoint(ResultPoint point) {
        synchronized (possibleResultPoints) {
            possibleResultPoints.add(point);
            if (possibleResultPoints.size() > MAX_RESULT_POINTS) {
                possibleResultPoints.remove(0);
            }
        }
        postInvalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // For width 1080 the frame is left 270, top 135, right 810, bottom 675: a 540-pixel
        // square.
        frame.set(width / 4, width / 8, width * 3 / 4, width * 5 / 8);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x60000000);
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4f);
        paint.setColor(Color.WHITE);
        canvas.drawRect(frame, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.YELLOW);
        synchronized (possibleResultPoints) {
            for (ResultPoint point : possibleResultPoints) {
                canvas.drawCircle(width / 2f + point.getX(), height / 2f + point.getY(), 6f, paint);
            }
            // Points are cleared once drawn, so each one shows for a single frame unless the
            // decoder reports it again.
            possibleResultPoints.clear();
        }

        // focusTime starts at 0, so before any tap sinceFocus is huge and no ring is drawn.
        long sinceFocus = System.currentTimeMillis() - focusTime;
        if (sinceFocus < FOCUS_MARK_MS) {
            getLocationOnScreen(location);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.GREEN);
            // Subtracting the view's screen position turns the raw tap into view coordinates.
            canvas.drawCircle(focusX - location[0], focusY - location[1], width / 12f, paint);
            // This redraws when the second ends: a tap 300 ms ago asks for a redraw in 700 ms,
            // which then finds sinceFocus past 1000 and leaves the ring out.
            postInvalidateDelayed(FOCUS_MARK_MS - sinceFocus);
        }
    }
}
