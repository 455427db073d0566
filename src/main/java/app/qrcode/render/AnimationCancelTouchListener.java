/*
 * Touch listener that cancels the stored view's running animation as a finger goes down or moves,
 * then lets the event continue.
 */
package app.qrcode.render;

import android.view.MotionEvent;
import android.view.View;

public final class AnimationCancelTouchListener implements View.OnTouchListener {
    public final View view;

    public AnimationCancelTouchListener(final View view) {
        this.view = view;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if ((motionEvent.getAction() == 0) || (motionEvent.getAction() == 2)) {
            if (this.view.getAnimation() != null) {
                this.view.getAnimation().cancel();
            }
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }

}
