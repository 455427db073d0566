/*
 * Draws editable text with an outline by rendering it twice in each frame: first as a stroke in
 * the border color into an offscreen bitmap, then as a normal fill, with the optional gradient
 * shader, over that bitmap. The offscreen bitmap and its canvas are kept between frames and
 * rebuilt only when the target canvas changes size. The width taken in onMeasure is passed to the
 * shader so the gradient spans the measured width. While the two passes run, isDrawing turns
 * invalidate() into a no-op, so the colour swaps made inside onDraw do not schedule another frame.
 */
package ja.burhanrashid52.photoeditor;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.my.hi.scan.client.R;

import ja.burhanrashid52.data.EditorTextInfo;
import ja.burhanrashid52.data.ShaderEntry;

/**
 * 有描边的可编辑文本框
 */
public class OutLineEditText extends PaddingEditorText {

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
    /**
     * Offscreen layer that holds only the stroke pass; it matches the size of the canvas it was
     * last drawn to.
     */
    public Bitmap borderBitmap;
    public Canvas borderCanvas;
    public boolean isDrawing;
    /**
     * Width handed to the gradient shader; 850 is used until the first measure pass replaces it.
     */
    public int measuredWidth = 850;
    public ShaderEntry textShader;

    public OutLineEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public OutLineEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    public void initAttributes(Context context, AttributeSet attrs) {
        // The default border is 2dp, so density 3 gives 6px; the XML attribute, when present,
        // overrides it.
        borderWidth = (int) (context.getResources().getDisplayMetrics().density * 2f);
        if (null != attrs) {
            final TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.OutLineEditText);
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
        // Set only during the outline passes, where setTextColor would otherwise request a redraw
        // from inside onDraw.
        if (isDrawing) {
            return;
        }
        super.invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Applied before the branch so the plain, un-outlined path also gets the gradient.
        updateShader();
        if (borderEnable && borderWidth > 0) {
            isDrawing = true;
            if (null == borderBitmap) {
                borderBitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
                borderCanvas = new Canvas(borderBitmap);
            } else if (borderCanvas.getWidth() != canvas.getWidth() || borderCanvas.getHeight() != canvas.getHeight()) {
                borderBitmap.recycle();
                borderBitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
                borderCanvas.setBitmap(borderBitmap);
            }

            final int currentTextColor = getCurrentTextColor();
            // Clears the previous frame's stroke so old glyph outlines do not pile up.
            borderBitmap.eraseColor(Color.TRANSPARENT);
            final TextPaint textPaint = getPaint();
            textPaint.setStyle(Paint.Style.STROKE);
            textPaint.setStrokeWidth(borderWidth);
            // The shader is removed so the stroke shows the solid border colour rather than the
            // gradient.
            textPaint.setShader(null);
            setTextColor(borderColor);
            super.onDraw(borderCanvas);
            // The stroke layer is composited first so the fill pass drawn next sits on top and
            // covers the inner half of the stroke.
            canvas.drawBitmap(borderBitmap, 0, 0, null);
            setTextColor(currentTextColor);
            textPaint.setStyle(Paint.Style.FILL);
            updateShader();
            super.onDraw(canvas);
            isDrawing = false;
        } else {
            super.onDraw(canvas);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Keeps the latest width so the shader and later draws use the current size.
        measuredWidth = getMeasuredWidth();
        updateShader();
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
        updateShader();
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        postInvalidate();
    }

    public void setBorderEnable(boolean borderEnable) {
        this.borderEnable = borderEnable;
        postInvalidate();
    }

    /**
     * Only stores the value; it takes effect on the next draw triggered elsewhere.
     */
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
     * A non-null spannable string is preferred so its spans survive; otherwise the plain input
     * text is shown.
     */
    public void setText(EditorTextInfo info) {
        Spannable spannableSting = info.getSpannableString();
        if (info.getSpannableString() != null) {
            setText(spannableSting);
        } else {
            setText(info.getInputText());
        }
    }

    /**
     * 设置文字的渐变色
     *
     * @param textShader 渐变色的着色器
     */
    public void setTextShader(ShaderEntry textShader) {
        this.textShader = textShader;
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
        // With no shader set, the paint's current shader is left unchanged.
        if (null != textPaint && null != textShader) {
            textPaint.setShader(textShader.getShader(getContext(), measuredWidth));
        }
    }

}
