/*
 * Shrinks its text at measure time so that targetLines lines fit in the measured height.
 * targetLines comes from the first AutoSizeTextView styleable attribute, and 0 turns the check
 * off.
 */
package qrcodegenerator.qrcreator.qrmaker.createqrcode.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import app.resource.ids.Styleables;

public class AutoSizeTextView extends TextView {

    public int targetLines = 0;

    public AutoSizeTextView(Context context) {
        this(context, null);
    }

    public AutoSizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoSizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, Styleables.AutoSizeTextView);
        targetLines = array.getInteger(0, 0);
        array.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredHeight = getMeasuredHeight();
        int lineHeight = getLineHeight();
        if (targetLines != 0) {
            int height = lineHeight * targetLines;
            int realTextHeight = measuredHeight - getPaddingTop() - getPaddingBottom();
            // Example: line height 40 and targetLines 3 give 120; measured height 110 less 10 + 10
            // padding leaves 90, so dValue is 30 and the size drops by 30 / 3 = 10 px. The integer
            // division drops any remainder.
            int dValue = height - realTextHeight;
            if (dValue > 0) {
                int unit = dValue / targetLines;
                float newTextSize = getTextSize() - unit;
                setTextSize(TypedValue.COMPLEX_UNIT_PX, newTextSize);
            }
        }
    }
}
