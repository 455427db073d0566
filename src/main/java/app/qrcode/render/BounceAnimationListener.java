/*
 * When the first animation ends, a touch on the view is set to cancel its animation, then the view
 * pulses up and back once, with a ScaleAnimationListener attached for the pulse's end; a null view
 * skips all of this.
 */
package app.qrcode.render;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.ScaleAnimation;

public final class BounceAnimationListener implements Animation.AnimationListener {
    public final View view;

    public BounceAnimationListener(final View view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        if (this.view != null) {
            this.view.setOnTouchListener(new AnimationCancelTouchListener(this.view));

            // Grows from 100% to 120% on both axes; type 1 is RELATIVE_TO_SELF, so the 0.5 pivots
            // keep the view's centre fixed.
            ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f, 1, 0.5f, 1, 0.5f);

            scaleAnimation.setDuration(500);
            scaleAnimation.setInterpolator(new AnticipateInterpolator());
            // Mode 2 is REVERSE, so the single repeat shrinks back after the 500 ms grow, about
            // 1000 ms in all.
            scaleAnimation.setRepeatMode(2);

            scaleAnimation.setRepeatCount(1);
            scaleAnimation.setAnimationListener(new ScaleAnimationListener());
            this.view.startAnimation(scaleAnimation);
        }
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {
    }

    @Override
    public void onAnimationStart(final Animation animation) {
    }

}
