/*
 * Chains a scale-in onto another animation: when that animation ends, the stored view grows from
 * zero to full size on both axes over three seconds with an elastic interpolator.
 */
package app.qrcode.render;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

public final class ScaleInAnimatorListener implements Animator.AnimatorListener {
    public final View view;

    public ScaleInAnimatorListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        View view = this.view;
        // A null view skips everything, so no touch listener or animation is set up.
        if (view != null) {
            view.setOnTouchListener(new AnimationCancelTouchListener(view));
            ObjectAnimator scalex = ObjectAnimator.ofFloat(view, "scaleX", new float[]{0.0f, 1.0f});
            ObjectAnimator scaley = ObjectAnimator.ofFloat(view, "scaleY", new float[]{0.0f, 1.0f});
            AnimatorSet animatorSet = new AnimatorSet();
            // Playing both animators together keeps the X and Y scale equal, so the view grows
            // without distortion.
            animatorSet.playTogether(new Animator[]{scalex, scaley});
            animatorSet.setInterpolator(new ElasticTimeInterpolator());
            animatorSet.setDuration(3000L);
            animatorSet.addListener(new ScaleSetListener());
            animatorSet.start();
        }

    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
