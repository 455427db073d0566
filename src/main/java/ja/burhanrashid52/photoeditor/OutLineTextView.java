/*
 * Draws text either straight or bent along a circle, each with an optional outline.
 * setRotationProgress turns a progress value into a sweep angle and a start rotation. onMeasure
 * turns that angle and the text width into a signed circle radius and sizes the view to fit the
 * arc. onDraw then builds a circle path of that radius around a centre taken from the radius and
 * draws the text on it, stroke first and fill second. When the angle is 0, the straight text goes
 * through TextView's own drawing twice with the paint switched between stroke and fill. isDrawing
 * blocks invalidate() during the outline passes.
 */
package ja.burhanrashid52.photoeditor;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.my.hi.scan.client.R;

import ja.burhanrashid52.data.EditorTextInfo;
import ja.burhanrashid52.data.ShaderEntry;

/**
 * 描述：支持描边、圆形弧度
 */
public class OutLineTextView extends PaddingTextView {

    /**
     * 是否开启描边
     */
    public boolean borderEnable = true;
    /**
     * 描边颜色
     */
    public int borderColor = Color.TRANSPARENT;
    /**
     * 描边的宽度
     */
    public int borderWidth = 4;
    public int measuredWidth = 850;
    public Paint strokePaint;
    public ShaderEntry textShader;
    public int padding = 0;
    /**
     * Signed radius whose sign follows rotationAngle, and so the direction of the bend; it is
     * recomputed in onMeasure.
     */
    public float arcRadius = 0;
    public float rotationAngle = 0;
    public float rotationStart = 0;
    /**
     * Height of the text bounds, taken in onMeasure and used for both the size and the centre
     * maths.
     */
    public int textHeight;
    /**
     * Reused across frames and reset before each bent draw.
     */
    public Path circlePath = new Path();


    public boolean isDrawing;

    public OutLineTextView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public OutLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public OutLineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    public void initAttributes(Context context, AttributeSet attrs) {
        borderWidth = (int) (context.getResources().getDisplayMetrics().density * 2f);
        if (null != attrs) {
            final TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.OutLineTextView);
            borderColor = array.getColor(R.styleable.OutLineEditText_borderColor, borderColor);
            borderWidth = array.getDimensionPixelOffset(R.styleable.OutLineEditText_borderWidth, borderWidth);
            array.recycle();
        }
    }

    @Override
    public boolean bringPointIntoView(int offset) {
        return super.bringPointIntoView(offset);
    }

    @Override
    public void invalidate() {
        if (isDrawing) {
            return;
        }
        super.invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        updateShader();
        int centerX = getWidth() / 2;
        int centerY;
        // 文字相对于圆形路径的垂直偏移
        int vOffset;
        // Positive radius: the centre sits radius + textHeight + 2·padding below the top, so the
        // text lies on the top of the circle; with radius 200, textHeight 40 and padding 15,
        // centerY is 270.
        if (arcRadius > 0) {
            centerY = (int) (arcRadius + textHeight + (padding * 2));
            vOffset = 0;
        } else {
            // Negative radius: adding arcRadius moves the centre |radius| + textHeight + 2·padding
            // above the bottom edge, and the vOffset of textHeight shifts the glyphs off the path
            // by one text height.
            centerY = (int) (getHeight() + arcRadius - textHeight - (padding * 2));
            vOffset = textHeight;
        }

        // Angle 0 means no bend, so TextView's own layout draws the text.
        if (rotationAngle == 0) {
            if (borderEnable && borderWidth > 0) {
                isDrawing = true;
                final TextPaint textPaint = getPaint();
                final int currentTextColor = getCurrentTextColor();
                textPaint.setStyle(Paint.Style.STROKE);
                textPaint.setStrokeWidth(borderWidth);
                setTextColor(borderColor);
                textPaint.setShader(null);
                super.onDraw(canvas);
                setTextColor(currentTextColor);
                textPaint.setStyle(Paint.Style.FILL);
                updateShader();
                super.onDraw(canvas);
                isDrawing = false;
            } else {
                super.onDraw(canvas);
            }
        } else {
            // Both circle directions start from the same rotation; CCW for a negative radius makes
            // the text run the other way around the circle.
            circlePath.reset();
            if (arcRadius < 0) {
                canvas.rotate(rotationStart, centerX, centerY);
                circlePath.addCircle(centerX, centerY, Math.abs(arcRadius), Path.Direction.CCW);
            } else {
                canvas.rotate(rotationStart, centerX, centerY);
                circlePath.addCircle(centerX, centerY, Math.abs(arcRadius), Path.Direction.CW);
            }

            if (borderEnable && borderWidth > 0) {
                isDrawing = true;
                final TextPaint textPaint = getPaint();
                if (strokePaint == null) {
                    // The stroke paint is copied from the text paint on every draw, so later font
                    // or size changes reach it.
                    strokePaint = new Paint(textPaint);
                } else {
                    // Copies the current typeface and size into the stroke paint before it is
                    // restyled.
                    strokePaint.set(textPaint);
                }
                final int currentTextColor = getCurrentTextColor();
                strokePaint.setStyle(Paint.Style.STROKE);
                strokePaint.setStrokeWidth(borderWidth);
                strokePaint.setColor(borderColor);
                setTextColor(borderColor);
                strokePaint.setShader(null);
                final String text = getText().toString();
                canvas.drawTextOnPath(text, circlePath, 0.0f, vOffset, strokePaint);

                setTextColor(currentTextColor);
                // drawTextOnPath uses the paint directly, so the fill colour is written to the
                // paint rather than relying on TextView's colour state.
                textPaint.setColor(currentTextColor);
                textPaint.setStyle(Paint.Style.FILL);
                updateShader();
                canvas.drawTextOnPath(getText().toString(), circlePath, 0, vOffset, textPaint);
                isDrawing = false;
            } else {
                // A bent arc with the border off draws only the filled text along the arc.
                final TextPaint textPaint = getPaint();
                textPaint.setColor(getCurrentTextColor());
                textPaint.setStyle(Paint.Style.FILL);
                canvas.drawTextOnPath(getText().toString(), circlePath, 0, vOffset, textPaint);
            }
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredWidth = getMeasuredWidth();

        // Only a bent text needs the view resized to its arc; straight text keeps TextView's
        // measured size.
        if (rotationAngle == 0) {
            updateShader();
        } else {
            Rect textBounds = new Rect();
            getPaint().getTextBounds(getText().toString(), 0, getText().length(), textBounds);
            int widthPixels = textBounds.width();
            textHeight = textBounds.height();

            padding = dpToPx(5);
            //正弧 -负弧 >180  <180
            arcRadius = (int) (widthPixels / Math.toRadians(rotationAngle));
            int totalHeight;
            int totalWidth;

            if (arcRadius < 0) {
                float angle = Math.abs(rotationAngle);
                // A sweep over 180° spans the full circle width, which is the diameter plus the
                // text height and 14dp on each side.
                if (angle > 180F) {
                    totalWidth = (int) ((Math.abs(arcRadius) + textHeight + dpToPx(14)) * 2);
                    totalHeight = (int) (Math.abs(arcRadius) - Math.cos(Math.toRadians(angle / 2F)) * (Math.abs(arcRadius) + textHeight) + textHeight + (padding * 2));
                } else {
                    // Up to 180°, the width is the chord 2(r+h)·sin(θ/2) plus 14dp on each side,
                    // and the height is the arc's rise r(1−cos(θ/2)) plus the text and padding;
                    // with r 190, h 40 and θ 90°, the chord is about 325px.
                    totalWidth = Math.abs((int) ((Math.abs(arcRadius) + textHeight) * Math.sin(Math.toRadians(angle / 2F)) * 2)) + dpToPx(14) * 2;
                    totalHeight = (int) (Math.abs(arcRadius) * (1 - Math.cos(Math.toRadians(angle / 2F))) + dpToPx(3) + textHeight + (padding * 2));
                }
            } else {
                float angle = Math.abs(rotationAngle);
                if (angle > 180F) {
                    totalWidth = (int) ((Math.abs(arcRadius) + textHeight + dpToPx(14)) * 2);
                    totalHeight = (int) (arcRadius - Math.cos(Math.toRadians(angle / 2F)) * (Math.abs(arcRadius) + textHeight) + textHeight + (padding * 2));
                } else {
                    totalWidth = Math.abs((int) ((Math.abs(arcRadius) + textHeight) * Math.sin(Math.toRadians(angle / 2F)) * 2)) + dpToPx(14) * 2;
                    totalHeight = (int) (Math.abs(arcRadius) * (1 - Math.cos(Math.toRadians(angle / 2F))) + dpToPx(3) + textHeight + (padding * 2));
                }
            }

            // The size is overridden only when a non-zero width was computed; otherwise TextView's
            // measurement stands.
            if (totalWidth != 0) {
                setMeasuredDimension(totalWidth, totalHeight + (padding * 2));
                Bitmap bitmap = Bitmap.createBitmap(totalWidth, totalHeight + (padding * 2), Bitmap.Config.ARGB_8888);
                new Canvas(bitmap);
            }
            updateShader();
        }
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
        updateShader();
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }

    public void setBorderEnable(boolean borderEnable) {
        this.borderEnable = borderEnable;
        postInvalidate();
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
    }

    @Override
    public void setGravity(int gravity) {
        super.setGravity(gravity);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
    }

    /**
     * Each progress unit is 3.6°, so 100 gives a full circle and −50 gives −180°. The start
     * rotation is 270 − 1.8·progress for positive values and 90 − 1.8·progress otherwise, so both
     * 50 and −50 start at 180°.
     */
    public void setRotationProgress(int progress) {
        rotationAngle = 3.6F * progress;
        if (progress > 0) {
            rotationStart = 270F - ((float) 180 * progress / 100);
        } else {
            rotationStart = 90F - ((float) 180 * progress / 100);
        }
        // Triggers a new measure pass so onMeasure recomputes the radius and the view size for the
        // new angle.
        super.requestLayout();
        updateShader();
        invalidate();
    }

    public void setText(EditorTextInfo info) {
        try {
            setText(info.getText());
        } catch (Exception e) {
        }
        invalidate();
    }

    /**
     * 设置文字的渐变色
     *
     * @param textShader 渐变色的着色器
     */
    public void setTextShader(ShaderEntry textShader) {
        // Unlike the edit-text variant, the shader is applied at once and a redraw is posted.
        this.textShader = textShader;
        updateShader();
        postInvalidate();
    }

    @Override
    public void setTypeface(Typeface typeface) {
        super.setTypeface(typeface);
    }

    /**
     * 更新渐变颜色着色器
     */
    public final void updateShader() {
        TextPaint textPaint = getPaint();
        if (null != textPaint && null != textShader) {
            textPaint.setShader(textShader.getShader(getContext(), measuredWidth));
        } else {
            // Clearing the shader when none is set lets removing a gradient take effect.
            if (null != textPaint) {
                textPaint.setShader(null);
            }
        }
    }

    @Override
    public int dpToPx(int dp) {
        // Uses the system display density rather than the view context's resources.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

}
