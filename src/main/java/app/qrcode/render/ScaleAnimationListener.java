/*
 * An Animation.AnimationListener whose three callbacks are all empty. Attaching it changes nothing
 * about how the animation starts, repeats or ends.
 */
package app.qrcode.render;

import android.view.animation.Animation;

/**
 * Listener of the bounce scale; the bounce needs no follow-up once it runs.
 */
public class ScaleAnimationListener implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
