/*
 * Cancels the animation on the constructor's view when a touch lands or moves on it, without
 * consuming the event.
 */
package app.qrcode.render;

import android.view.MotionEvent;
import android.view.View;

public final class AnimationCancelTouchListenerAlt implements View.OnTouchListener {
    public final View view;

    public AnimationCancelTouchListenerAlt(final View view) {
        this.view = view;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Actions 0 and 2 are ACTION_DOWN and ACTION_MOVE; other actions pass through untouched.
        if ((motionEvent.getAction() == 0) || (motionEvent.getAction() == 2)) {
            if (this.view.getAnimation() != null) {
                this.view.getAnimation().cancel();
            }
        }
        return false;
    }

}
