/*
 * Drives a ViewPager's horizontal scroll from a running ValueAnimator, mapping each animated value
 * onto a quarter of the given range.
 */
package app.qrcode.render;

import android.animation.ValueAnimator;

import androidx.viewpager.widget.ViewPager;

public final class ScrollAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int scrollRange;
    public final ViewPager viewPager;

    public ScrollAnimatorUpdateListener(int scrollRange, ViewPager viewPager) {
        this.scrollRange = scrollRange;
        this.viewPager = viewPager;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        // Any exception, such as a non-Float animated value, is swallowed, and that frame's scroll
        // is skipped.
        try {
            // integer division before scaling by the animated fraction
            float scrollX = this.scrollRange / 4 * (Float) animator.getAnimatedValue();
            // For example, scrollRange 10 and value 0.5 give 10 / 4 = 2, then 2 * 0.5 = 1.0, which
            // becomes scroll position 1.
            this.viewPager.setScrollX((int) scrollX);
        } catch (Exception e) {
        }
    }

}
