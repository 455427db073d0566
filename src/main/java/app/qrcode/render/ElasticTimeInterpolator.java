/*
 * Interpolator whose output is exactly 1 at input 0, where the 3 * input factor is zero, and
 * within 3/128 of 1 at input 1.
 */
package app.qrcode.render;

import android.animation.TimeInterpolator;

public class ElasticTimeInterpolator implements TimeInterpolator {
    public float period;

    public ElasticTimeInterpolator() {
        // Divides the cosine's argument, so a smaller period oscillates faster.
        period = 0.40f;
    }

    @Override
    public float getInterpolation(float input) {
        // damped oscillation settling at 1
        return (float) (Math.pow(2, -7 * input) * (3 * input) * Math.cos(6.911503837897546 * (input + period / 2) / period) + 1);
    }

}
