/*
 * A card-style grid cell with an icon above a label of up to two lines, plus a border overlay that
 * shows selection. Only the constructor taking text, image and typeface builds this content and
 * registers the click handler; the other constructors make an empty card. A click reports the cell
 * and its type string to one OnItemClickListener. setSelectedVisibility shows or hides the border.
 * Callers assign type with setType; otherwise it stays null.
 */
package qrcodegenerator.qrcreator.qrmaker.createqrcode.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.my.hi.scan.client.R;

public class GridItemLayout extends CardView implements View.OnClickListener {

    public OnItemClickListener itemClickListener;

    public String type;

    /**
     * The border overlay built in the four-argument constructor; it is null after the other
     * constructors, which is why setSelectedVisibility checks it.
     */
    public View selectedView;

    public GridItemLayout(Context context) {
        this(context, null);
    }

    public GridItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GridItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public GridItemLayout(Context context, int textResId, int imageResId, Typeface typeface) {
        super(context);

        // All sizes are read as pixel offsets from dimension resources. mMargin serves as the
        // margin, the card radius and the border corner radius, and mTextSize also sets the icon's
        // top margin.
        int mHeightSize = context.getResources().getDimensionPixelOffset(R.dimen.mi);
        int mMargin = context.getResources().getDimensionPixelOffset(R.dimen.lz);
        int mBorderWidth = context.getResources().getDimensionPixelOffset(R.dimen.lf);
        int mImageSize = context.getResources().getDimensionPixelOffset(R.dimen.lh);
        int mTextSize = context.getResources().getDimensionPixelOffset(R.dimen.k6);

        int mBorderColor = ContextCompat.getColor(context, R.color.ba);
        int mFontColor = ContextCompat.getColor(context, R.color.ha);

        Drawable clickedDrawable = null;
        // Resolves the theme's selectableItemBackground to a resource id and reads the drawable
        // from it for the card's touch-feedback foreground; if any step throws, the card gets no
        // foreground.
        try {
            TypedValue outValue = new TypedValue();
            context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);

            int[] attrs = {android.R.attr.selectableItemBackground};
            TypedArray typedArray = context.getTheme().obtainStyledAttributes(outValue.resourceId, attrs);
            clickedDrawable = typedArray.getDrawable(0);
            typedArray.recycle();
        } catch (Exception e) {
            clickedDrawable = null;
        }
        this.setForeground(clickedDrawable);
        this.setCardBackgroundColor(Color.WHITE);
        this.setCardElevation(0);
        this.setRadius(mMargin);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                mHeightSize);
        // The cell carries GridLayout params copied from full-width, fixed-height LinearLayout
        // params, with mMargin on every side, so it is meant to be added to a GridLayout.
        GridLayout.LayoutParams clp = new GridLayout.LayoutParams(lp);
        clp.setMargins(mMargin, mMargin, mMargin, mMargin);

        setLayoutParams(clp);

        // The content tree is the card, then a FrameLayout holding the vertical icon-and-label
        // column and, stacked over it, the border view.
        FrameLayout contentLayout = new FrameLayout(context);
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        contentLayout.setLayoutParams(flp);

        LinearLayout itemLayout = new LinearLayout(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        itemLayout.setLayoutParams(layoutParams);
        itemLayout.setOrientation(LinearLayout.VERTICAL);
        itemLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        ImageView image = new ImageView(context);
        LinearLayout.LayoutParams imageLp = new LinearLayout.LayoutParams(mImageSize, mImageSize);
        imageLp.setMargins(0, mTextSize, 0, 0);
        image.setLayoutParams(imageLp);
        image.setImageResource(imageResId);

        TextView text = new TextView(context);
        LinearLayout.LayoutParams textLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        textLp.setMargins(mMargin, mMargin, mMargin, mMargin);
        text.setLayoutParams(textLp);
        text.setGravity(Gravity.CENTER);
        text.setTypeface(typeface);
        // Labels longer than two lines are cut off at the second line.
        text.setMaxLines(2);
        text.setTextColor(mFontColor);
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        text.setText(textResId);

        itemLayout.addView(image);
        itemLayout.addView(text);

        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setStroke(mBorderWidth, mBorderColor);
        gd.setCornerRadius(mMargin);

        // Added after itemLayout, so the border draws on top of the icon and label; it starts
        // GONE, so no cell looks selected at first.
        selectedView = new View(context);
        LinearLayout.LayoutParams boderLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        selectedView.setLayoutParams(boderLp);
        selectedView.setBackground(gd);
        selectedView.setVisibility(GONE);

        contentLayout.addView(itemLayout);
        contentLayout.addView(selectedView);

        addView(contentLayout);

        // The card itself is the click target, so a tap anywhere on the cell, border included,
        // goes to onClick.
        this.setOnClickListener(this);
    }

    public void setItemParams(int widthSize, int heightSize) {

    }

    public String getType() {
        return type;
    }

    @Override
    public void onClick(View view) {
        // Without a listener, clicks only show the touch feedback.
        if (itemClickListener != null) {
            itemClickListener.onItemClicked(this, this.type);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setSelectedVisibility(int visibility) {
        if (selectedView != null) {
            selectedView.setVisibility(visibility);
        }
    }

    public void setType(String type) {
        this.type = type;
    }

    public interface OnItemClickListener {
        void onItemClicked(GridItemLayout v, String type);
    }
}
