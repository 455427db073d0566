/*
 * A RelativeLayout that reveals or hides itself by clipping all its drawing to a rectangle. The
 * rectangle grows out of, or shrinks into, a point at half its width and a quarter of its height.
 * expand and unexpand run a 150 ms ValueAnimator through animateRipple, which feeds setProgress.
 * draw rebuilds the clip path when progress has changed and clips before anything is drawn.
 * Visibility turns VISIBLE when an animation starts and GONE at the end of a collapse; a layout
 * with no background gets colour resource ap.
 */
package qrcodegenerator.qrcreator.qrmaker.createqrcode.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import base.common.core.helper.CodeGeometry;

import com.my.hi.scan.client.R;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.App;

public class RippleTransitionView extends RelativeLayout {

    public int viewHeight ;
    public int viewWidth ;

    public int centerX;
    public int centerY;
    public Path clipPath;
    public RectF clipRect;

    /**
     * Progress used for the current clipPath. It starts at 0 while progress starts at 1, so the
     * first draw always builds the path.
     */
    public float prevProgress;

    /**
     * At 1 the clip covers the whole view, so the content shows before any animation runs.
     */
    public float progress = 1.0f;
    public boolean expanded;
    public ValueAnimator animator;

    public RippleTransitionView(Context context) {
        this(context, null);
    }

    public RippleTransitionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RippleTransitionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (getBackground() == null) {
            setBackgroundColor(ContextCompat.getColor(App.instance, R.color.ap));
        }

        clipPath = new Path();
        clipRect = new RectF(0, 0, 0, 0);
        clipPath.setFillType(Path.FillType.EVEN_ODD);
    }

    public final void animateRipple(final float startValue, final float endValue, final boolean expanded) {
        // A call during a running animation never starts a new one. If the direction differs, the
        // animator reverses from its current point and the flag flips; the same direction is
        // ignored.
        if (animator != null && animator.isRunning()) {
            if (this.expanded != expanded) {
                animator.reverse();
                this.expanded = expanded;
            }
            return;
        }
        this.expanded = expanded;
        // Collapsing a view that is not visible does nothing, while expanding goes ahead and makes
        // it visible when it starts.
        if (getVisibility() != VISIBLE && !this.expanded) {
            return;
        }
        animator = ValueAnimator.ofFloat(startValue, endValue).setDuration(150);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = CodeGeometry.interpolate(endValue, startValue, valueAnimator.getAnimatedFraction(), startValue);
                setProgress(value);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // the field may have been flipped by a reversed animation
                if (!RippleTransitionView.this.expanded) {
                    setVisibility(GONE);
                } else {
                    setVisibility(VISIBLE);
                }
            }
        });
        animator.start();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // nothing drawn here; content is clipped in draw()
    }

    @Override
    public void draw(Canvas canvas) {
        int save = canvas.save();
        if (progress != prevProgress) {
            prevProgress = progress;
            // Left and right spread centerX × progress to each side; top spreads centerY ×
            // progress and bottom spreads the remaining height × progress. Example: a 400×800 view
            // with centre (200, 200) at progress 0.5 gives left 100, right 300, top 100 and bottom
            // 200 + 600 × 0.5 = 500.
            clipRect.left = (float) centerX * progress;
            clipRect.left = centerX - clipRect.left;
            clipRect.right = (float) centerX * progress;
            clipRect.right = centerX + clipRect.right;
            clipRect.top = (float) this.centerY * progress;
            clipRect.top = this.centerY - clipRect.top;
            clipRect.bottom = (viewHeight - this.centerY) * progress;
            clipRect.bottom = this.centerY + clipRect.bottom;
            clipPath.reset();
            clipPath.addRect(clipRect, Path.Direction.CW);
        }
        // The clip covers background and children alike, and restoreToCount undoes it so later
        // drawing on this canvas is not clipped.
        canvas.clipPath(clipPath);
        super.draw(canvas);
        canvas.restoreToCount(save);
    }

    public void expand() {
        animateRipple(0f, 1f, true);
    }

    public void unexpand() {
        animateRipple(1f, 0f, false);

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();
        // Integer division, so odd sizes drop a pixel: a 401×803 view gives centre (200, 200).
        setCenterXY(viewWidth / 2, viewHeight / 4);
    }

    public void setCenterXY(int centerX, int centerY) {
        this.centerX = centerX;
        this.centerY = centerY;
    }

    public void setProgress(float progress) {
        this.progress = progress;
        postInvalidate();
    }

    public void updateRoundShowRadius(int dimen) {
        postInvalidate();
    }

    public void setCornerRadius(int radius) {
    }
}
