/*
 * Stops the stored view's current animation whenever a press or drag arrives, and lets the touch
 * continue on to the view.
 */
package app.qrcode.render;

import android.view.MotionEvent;
import android.view.View;

public final class AnimationCancelOnTouchListenerCopy implements View.OnTouchListener {
    public final View view;

    public AnimationCancelOnTouchListenerCopy(View view) {
        this.view = view;
    }

    @Override
    public boolean onTouch(View touchedView, MotionEvent event) {
        // Matches only ACTION_DOWN and ACTION_MOVE; up and cancel events pass through without
        // cancelling anything.
        if (!(event.getAction() != MotionEvent.ACTION_DOWN && event.getAction() != MotionEvent.ACTION_MOVE) && this.view.getAnimation() != null) {
            this.view.getAnimation().cancel();
        }
        return false;
    }

}
