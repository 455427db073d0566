/*
 * Makes a RecyclerView scroll by itself until it is touched. start() posts an AutoPollTask. The
 * task scrolls a little and reposts itself every 16 ms while the running and started flags are
 * both set. stop() clears running and removes the queued task. A press pauses scrolling, and a
 * release resumes it once start() has been called.
 */
package qrcodegenerator.qrcreator.qrmaker.createqrcode.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;
import java.util.Locale;

import app.qrcode.render.DeviceUtils;

public class AutoRollRecyclerView extends RecyclerView {

    public boolean running;
    /**
     * Set by start() and never cleared, so after any start() every touch release resumes
     * scrolling, even after stop().
     */
    public boolean started;

    public AutoPollTask pollTask = new AutoPollTask(this);

    public AutoRollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (running) {
                    stop();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                if (started) {
                    start();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    public void start() {
        // Removing the queued task first keeps two self-reposting loops from running at once.
        if (running) {
            stop();
        }
        started = true;
        running = true;
        postDelayed(pollTask, 16);
    }

    public void stop() {
        running = false;
        removeCallbacks(pollTask);
    }

    public static class AutoPollTask implements Runnable {
        /**
         * Held weakly so a queued task does not keep the view alive; once the view is gone the
         * task ends.
         */
        public final WeakReference<AutoRollRecyclerView> viewRef;

        public AutoPollTask(AutoRollRecyclerView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void run() {
            AutoRollRecyclerView view = viewRef.get();
            if (view != null && view.running && view.started) {
                DeviceUtils instance = DeviceUtils.INSTANCE;
                // 2 px per 16 ms tick on both axes is about 125 px per second; a right-to-left
                // default locale reverses the direction.
                boolean isRightToLeft = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) ==
                        View.LAYOUT_DIRECTION_RTL;
                if (isRightToLeft) {
                    view.scrollBy(-2, -2);
                } else {
                    view.scrollBy(2, 2);
                }
                view.postDelayed(view.pollTask, 16);
            }
        }
    }
}
