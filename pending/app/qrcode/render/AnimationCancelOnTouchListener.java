/*
 * Cancels whatever animation is attached to the stored view as soon as a touch goes down or moves
 * on the touched view.
 */
package app.qrcode.render;

import android.view.MotionEvent;
import android.view.View;

public final class AnimationCancelOnTouchListener implements View.OnTouchListener {
    public final View view;

    public AnimationCancelOnTouchListener(View view) {
        this.view = view;
    }

    @Override
    public boolean onTouch(View touchedView, MotionEvent event) {
        if (!(event.getAction() != MotionEvent.ACTION_DOWN && event.getAction() != MotionEvent.ACTION_MOVE) && this.view.getAnimation() != null) {
            this.view.getAnimation().cancel();
        }
        // Returning false leaves the event unconsumed, so other handlers still receive it.
        return false;
    }

}
