/*
 * Shows a price as two TextViews, a symbol and an amount. They sit side by side and centred when
 * both fit the width; otherwise they are stacked and centred horizontally. setPrice splits the
 * text at its first digit and requests layout. measureContent picks the layout during onMeasure
 * and records it in stacked. onLayout then places the children from stacked and their measured
 * sizes, so it relies on a measure pass having run first.
 */
package qrcodegenerator.qrcreator.qrmaker.createqrcode.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.my.hi.scan.client.R;



import qrcodegenerator.qrcreator.qrmaker.createqrcode.view.indicator.utils.DensityUtils;

public class VipPriceView extends LinearLayout {

    public TextView symbolView;
    public TextView amountView;
    public int symbolTextSize;
    public int amountTextSize;
    public int symbolTextSizeStacked;
    public int amountTextSizeStacked;
    /**
     * Written by measureContent on every measure and read by onLayout, so a value set from outside
     * lasts only until the next measure.
     */
    public boolean stacked = false;

    public VipPriceView(Context context) {
        super(context);
        init(context, null);
    }

    public VipPriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public VipPriceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public final void init(Context context, AttributeSet attrs) {
        // Each size defaults to 16dp in pixels; a styleable attribute overrides it only when
        // present.
        symbolTextSize = DensityUtils.dpToPx(16);
        amountTextSize = DensityUtils.dpToPx(16);
        symbolTextSizeStacked = DensityUtils.dpToPx(16);
        amountTextSizeStacked = DensityUtils.dpToPx(16);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VipPriceView);
        // Attributes are read by index: 0 and 1 feed the amount sizes, 2 and 3 the symbol sizes.
        symbolTextSize = typedArray.getDimensionPixelOffset(2, symbolTextSize);
        amountTextSize = typedArray.getDimensionPixelOffset(0, amountTextSize);
        symbolTextSizeStacked = typedArray.getDimensionPixelOffset(3, symbolTextSizeStacked);
        amountTextSizeStacked = typedArray.getDimensionPixelOffset(1, amountTextSizeStacked);
        typedArray.recycle();

        // Inflated without attaching, so addView controls the child order: symbol first, then
        // amount.
        symbolView = (TextView) LayoutInflater.from(context).inflate(R.layout.fq, this, false);
        amountView = (TextView) LayoutInflater.from(context).inflate(R.layout.fp, this, false);

        addView(symbolView);
        addView(amountView);
    }

    /**
     * The size includes vertical margins. The cast expects the LinearLayout params that inflating
     * against this layout produces.
     */
    public int getChildHeight(View child) {
        LayoutParams params = (LayoutParams) child.getLayoutParams();
        return (child.getMeasuredHeight() + params.topMargin + params.bottomMargin);
    }

    public int getChildWidth(View child) {
        LayoutParams params = (LayoutParams) child.getLayoutParams();
        return (child.getMeasuredWidth() + params.leftMargin + params.rightMargin);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        final LinearLayout.LayoutParams preparams = (LinearLayout.LayoutParams) symbolView.getLayoutParams();
        int width1 = getChildWidth(symbolView);
        int height1 = getChildHeight(symbolView);

        int width2 = getChildWidth(amountView);
        int height2 = getChildHeight(amountView);

        final LinearLayout.LayoutParams postparams = (LinearLayout.LayoutParams) amountView.getLayoutParams();

        if (this.stacked) {
            // All spare height goes above the symbol, so the pair sits at the bottom. With height
            // 100 and children 30 and 40 high and no margins, the symbol lands at y 30 and the
            // amount at y 60.
            int nonContentHeight = getHeight() - height1 - height2;
            // Centred horizontally: a width of 200 and a symbol 40 wide give x 80.
            int x = preparams.leftMargin + (getWidth() - width1) / 2;
            int y = preparams.topMargin + nonContentHeight;
            symbolView.layout(x,y,symbolView.getMeasuredWidth() + x , symbolView.getMeasuredHeight() + y);

            x = postparams.leftMargin + (getWidth() - width2) / 2;
            y = nonContentHeight + postparams.topMargin + height1;
            amountView.layout(x,y,amountView.getMeasuredWidth() + x , amountView.getMeasuredHeight() + y);
        }
        else {
            int maxHeight = Math.max(height1, height2);
            // Half the spare width goes before the pair so the row is centred; a width of 200 with
            // children 40 and 60 wide gives 50.
            int nonContentWidth = (getWidth() - width1 - width2) / 2;
            // Spare height is not halved, so the row is bottom-aligned. Each child is then centred
            // vertically within the taller child's height.
            int nonContentHeight = getHeight() - maxHeight;

            boolean isRtl = getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;

            int y1 = preparams.topMargin + (nonContentHeight + (maxHeight - height1) / 2);
            int y2 = nonContentHeight + postparams.topMargin + (maxHeight - height2) / 2;

            // In right-to-left layouts the order is mirrored. With the numbers above, the amount
            // starts at x 50 and the symbol at x 110.
            if (isRtl) {
                int x1 = (getWidth() - width1) + preparams.leftMargin - nonContentWidth;
                symbolView.layout(x1,y1,x1 + symbolView.getMeasuredWidth() , y1 + symbolView.getMeasuredHeight());

                int x2 = postparams.rightMargin + nonContentWidth;
                amountView.layout(x2,y2,x2 + amountView.getMeasuredWidth() , y2 + amountView.getMeasuredHeight());
            }
            else {
                // Left to right: with the same numbers, the symbol starts at x 50 and the amount
                // at 50 + 40 = 90.
                int x1 = preparams.leftMargin + nonContentWidth;
                symbolView.layout(x1,y1,x1 + symbolView.getMeasuredWidth() , y1 + symbolView.getMeasuredHeight());

                int x2 = nonContentWidth + width1 + postparams.leftMargin;
                amountView.layout(x2,y2,x2 + amountView.getMeasuredWidth() , y2 + amountView.getMeasuredHeight());
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize;
        MeasureSpec.getMode(widthMeasureSpec);
        widthSize = MeasureSpec.getSize(widthMeasureSpec);
        MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // The width given to the content excludes start and end padding. measureContent measures
        // the children and sets stacked before the spec sizes are reported as this view's size.
        measureContent(widthSize - getPaddingStart() - getPaddingEnd(), widthMeasureSpec, heightMeasureSpec);

        setMeasuredDimension(widthSize, heightSize);
    }

    public final int measureContent(int availableWidth, int widthMeasureSpec, int heightMeasureSpec) {

        // Each measure starts again from the side-by-side sizes. Without this reset, a view that
        // stacked once would stay stacked after it got wider.
        this.stacked = false;
        symbolView.setTextSize(TypedValue.COMPLEX_UNIT_PX, symbolTextSize);
        amountView.setTextSize(TypedValue.COMPLEX_UNIT_PX, amountTextSize);

        // Zero used width and height, so each child is measured against the full spec,
        // independently of the other.
        measureChildWithMargins(symbolView, widthMeasureSpec, 0, heightMeasureSpec, 0);
        measureChildWithMargins(amountView, widthMeasureSpec, 0, heightMeasureSpec, 0);


        int width1 = getChildWidth(symbolView);
        int height1 = getChildHeight(symbolView);

        int width2 = getChildWidth(amountView);
        int height2 = getChildHeight(amountView);
        int maxHeight = Math.max(height1, height2);

        // Not enough room side by side: stack the two views and use the stacked text sizes
        if (width1 + width2 > availableWidth) {
            this.stacked = true;
            symbolView.setTextSize(TypedValue.COMPLEX_UNIT_PX, symbolTextSizeStacked);
            amountView.setTextSize(TypedValue.COMPLEX_UNIT_PX, amountTextSizeStacked);

            measureChildWithMargins(symbolView, widthMeasureSpec, 0, heightMeasureSpec, 0);
            measureChildWithMargins(amountView, widthMeasureSpec, 0, heightMeasureSpec, 0);

            // Stacked height is the sum of the two heights taken at the normal text sizes; side by
            // side, it is the taller of the two.
            return (height1 + height2);

        }

        return maxHeight;


    }

    /**
     * The text is split at the first digit: "$19.99" gives "$" and "19.99", and "19.99" gives an
     * empty symbol. Null, empty or digit-free text such as "Free", or any exception, returns false
     * and leaves the views unchanged.
     */
    public boolean setPrice(String price) {
        try {
            if (price != null && price.length() > 0) {
                char[] chars = price.toCharArray();

                int index = -1;
                for (int i = 0; i < chars.length; i++) {
                    if (Character.isDigit(chars[i])) {
                        index = i;
                        break;
                    }
                }

                if (index != -1) {
                    CharSequence symobl = price.subSequence(0, index);
                    CharSequence amount = price.subSequence(index, price.length());

                    symbolView.setText(symobl);
                    amountView.setText(amount);

                    // New text changes the widths, so a fresh measure is needed to decide again
                    // whether to stack.
                    requestLayout();
                    invalidate();

                    return true;
                }
            }
        } catch (Exception e) {

        }

        return false;
    }
}
