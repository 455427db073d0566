/*
 * A TextView that, while an animation runs, draws up to three expanding, fading black circles from
 * its centre on top of its text, and logs analytics when that animation starts or is cancelled.
 * onMeasure sets the centre and the largest radius. start builds a ValueAnimator that feeds
 * setProgress, onDraw turns progress into three trailing circle radii, and stop cancels the
 * animator. The event names depend on whether the current text equals string resource aa.
 */
package qrcodegenerator.qrcreator.qrmaker.createqrcode.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import base.common.core.helper.CodeGeometry;

import com.my.hi.scan.client.R;

import app.analytics.Analytics;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.App;

public class RipperTextView extends TextView {
    public ValueAnimator mAnimator;
    public Paint mPaint;

    public float mCenterX = 0.0f;
    public float mCenterY = 0.0f;
    /**
     * Animation position from 0 to 1; at exactly 0 or 1 onDraw adds no circles.
     */
    public float mProgress = 0.0f;
    /**
     * Both gaps read the same dimension in init, so each circle trails the one before it by the
     * same distance.
     */
    public int mGapOuter;
    public int mGapInner;
    public float mRadiusMax;

    public RipperTextView(Context context) {
        this(context, null);
    }

    public RipperTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RipperTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.BLACK);

        mGapInner = context.getResources().getDimensionPixelOffset(R.dimen.mc);
        mGapOuter = context.getResources().getDimensionPixelOffset(R.dimen.mc);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mProgress != 0 && mProgress != 1.0f) {

            // radius1 runs up to mRadiusMax plus both gaps, so the third circle, which lags by
            // both gaps, still reaches mRadiusMax at progress 1. Example: max 100, gaps 10 and 10,
            // progress 0.5 give radius1 60, and circles of radius 60, 50 and 40.
            float radius1 = (mProgress * (mRadiusMax + mGapOuter + mGapInner));
            if (radius1 > 0 && radius1 < mRadiusMax) {
                // Alpha falls linearly from 51, which is 20% of 255, at radius 0 to 0 at
                // mRadiusMax; radius 60 with max 100 gives (int)(51 × 0.4) = 20.
                mPaint.setAlpha((int) (255 * 0.2f * (1 - radius1 / mRadiusMax)));
                canvas.drawCircle(mCenterX, mCenterY, radius1, mPaint);
            }
            if (radius1 > mGapInner && radius1 < mRadiusMax + mGapInner) {
                mPaint.setAlpha((int) (255 * 0.2f * (1 - (radius1 - mGapInner) / mRadiusMax)));
                canvas.drawCircle(mCenterX, mCenterY, radius1 - mGapInner, mPaint);
            }
            if (radius1 > mGapInner + mGapOuter && radius1 < (mRadiusMax + mGapOuter + mGapInner)) {
                mPaint.setAlpha((int) (255 * 0.2f * (1 - (radius1 - mGapInner - mGapOuter) / mRadiusMax)));
                canvas.drawCircle(mCenterX, mCenterY, radius1 - mGapInner - mGapOuter, mPaint);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mCenterX = (getMeasuredWidth() / 2.0f);
        mCenterY = (getMeasuredHeight()  / 2.0f);

        // The full diagonal, not half of it, so the circles grow past the corners before fading; a
        // 300×400 view gives 500.
        mRadiusMax = (float) Math.sqrt((getMeasuredHeight() * getMeasuredHeight()) +
                (getMeasuredWidth() * getMeasuredWidth()));
    }

    public void setProgress(float progress) {
        mProgress = progress;
        // Schedules onDraw instead of drawing now, and may be called off the UI thread.
        postInvalidate();
    }

    public void start() {
        // A running animation is never restarted, and an invisible view starts none.
        if (mAnimator == null || !mAnimator.isRunning()) {
            if (getVisibility() == VISIBLE) {
                final float startValue = 0;
                final float endValue = 1.0f;

                mAnimator = ValueAnimator.ofFloat(startValue, endValue).setDuration(3000);
                // Two repeats play the 3-second run three times, about 9 seconds in all.
                mAnimator.setRepeatCount(2);
                mAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                mAnimator.addUpdateListener(
                        new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                                float value =
                                        CodeGeometry.interpolate(endValue, startValue, valueAnimator.getAnimatedFraction(), startValue);
                                setProgress(value);
                            }
                        });
                mAnimator.addListener(
                        new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                super.onAnimationStart(animation);
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                // Android also calls onAnimationEnd after a cancel, so both a
                                // finished run and stop clear the circles here.
                                setProgress(0f);
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {
                                super.onAnimationCancel(animation);
                                if (TextUtils.equals(getText(), App.instance.getResources().getString(R.string.aa))) {
                                    Analytics.getInstance2().logEvent("create_guide_show_cancel");
                                } else {
                                    Analytics.getInstance2().logEvent("save_guide_show_cancel");
                                }
                            }
                        });
                mAnimator.start();
                // Logged right after start, using the same text test as the cancel listener so the
                // start and cancel events pair up.
                if (TextUtils.equals(getText(), App.instance.getResources().getString(R.string.aa))) {
                    Analytics.getInstance2().logEvent("create_guide_show");
                } else {
                    Analytics.getInstance2().logEvent("save_guide_show");
                }
            }
        }
    }

    public void stop() {
        // Only a running animator is cancelled, which logs the cancel event and then runs the end
        // listener.
        if (mAnimator != null && mAnimator.isRunning()) {
            mAnimator.cancel();
        }
    }
}
