/*
 * Shows load progress as a layout whose width follows progress out of 400, with a child bar that
 * slides across repeatedly. setProgress resizes the layout and starts the slide when progress
 * first rises above zero. When progress reaches 400, the bar is hidden 100 ms later if progress is
 * still 400. A pre-draw listener is added on attach and removed after the first frame or on
 * detach.
 */
package qrcodegenerator.qrcreator.qrmaker.createqrcode.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.my.hi.scan.client.R;

public class WebViewBar extends FrameLayout implements ViewTreeObserver.OnPreDrawListener {

    public View progressBar;
    public FrameLayout progressLayout;
    public static final int PROGRESS_MAX = 400;
    public int mProgress = 0;
    public Animation progressAnimation;

    public WebViewBar(Context context) {
        this(context, null);
    }

    public WebViewBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebViewBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Fixed to left-to-right whatever the locale.
        setLayoutDirection(LAYOUT_DIRECTION_LTR);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.d1, this, true);
        progressLayout = findViewById(R.id.iy);
        progressBar = findViewById(R.id.yd);

        // The bar slides from 2.5 of its own widths left of its place to one width right, with no
        // vertical movement. Each pass takes 1500 ms at constant speed and restarts without end.
        progressAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, -2.5f,
                Animation.RELATIVE_TO_SELF, 1.f,
                Animation.RELATIVE_TO_SELF, 0.f,
                Animation.RELATIVE_TO_SELF, 0f);
        progressAnimation.setInterpolator(new LinearInterpolator());
        progressAnimation.setDuration(1500);
        progressAnimation.setRepeatMode(Animation.RESTART);
        progressAnimation.setRepeatCount(Animation.INFINITE);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnPreDrawListener(this);
    }

    @Override
    public void onDetachedFromWindow() {
        getViewTreeObserver().removeOnPreDrawListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onPreDraw() {
        if (mProgress > 0) {
            setProgress(mProgress);
        }
        getViewTreeObserver().removeOnPreDrawListener(this);
        return true;
    }

    public void setProgress(final int progress) {
        // A value equal to the current progress is ignored.
        if (mProgress == progress) return;
        // Reaching 400 schedules a check 100 ms later. If progress is still 400, it is reset to 0,
        // the animation stops and the bar is hidden, so any later nonzero value starts it again.
        if (progress == PROGRESS_MAX) {
            // Going from something less than max to max
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Still at max?
                    if (mProgress == PROGRESS_MAX) {
                        setProgress(0);
                        progressBar.clearAnimation();
                        progressBar.setVisibility(GONE);
                    }
                }
            }, 100);
        }
        mProgress = progress;
        // Before layout the width is 0 and the resize is skipped. Otherwise a width of 800 at
        // progress 100 gives 800 * 100 / 400 = 200.
        if (getWidth() > 0) {

            progressLayout.getLayoutParams().width = getWidth() * progress / PROGRESS_MAX;
            progressLayout.requestLayout();
        }
        // The animation starts only when the bar turns visible, so repeated updates do not restart
        // it.
        if (progress > 0 && progressBar.getVisibility() != VISIBLE) {
            progressBar.setVisibility(VISIBLE);
            progressBar.startAnimation(progressAnimation);
        }
    }
}
