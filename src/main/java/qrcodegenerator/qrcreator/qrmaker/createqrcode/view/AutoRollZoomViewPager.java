/*
 * Auto-advances a ZoomViewPager one item every 2800 ms until it is touched. The flags running and
 * started are shared by start(), stop() and a weakly held AutoPollTask, which reposts itself while
 * both are set. A press pauses the cycle, and a release restarts it once start() has been called.
 */
package qrcodegenerator.qrcreator.qrmaker.createqrcode.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.lang.ref.WeakReference;

public class AutoRollZoomViewPager extends ZoomViewPager {

    public boolean running;
    public boolean started;

    public AutoPollTask pollTask = new AutoPollTask(this);

    public AutoRollZoomViewPager(Context context, AttributeSet attrs) {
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
        if (running) {
            stop();
        }
        started = true;
        running = true;
        // Each start, including the one after a touch release, waits the full 2800 ms before the
        // first move.
        postDelayed(pollTask, 2800);
    }

    public void stop() {
        running = false;
        removeCallbacks(pollTask);
    }

    public static class AutoPollTask implements Runnable {
        public final WeakReference<AutoRollZoomViewPager> viewRef;

        public AutoPollTask(AutoRollZoomViewPager view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void run() {
            AutoRollZoomViewPager view = viewRef.get();
            if (view != null && view.running && view.started) {
                int currentItem = view.getCurrentItem();
                // The upper bound keeps currentItem + 1 from overflowing; at Integer.MAX_VALUE -
                // 1, or at a negative index, the pager jumps back to item 0 without animation.
                if (currentItem >= 0 && currentItem < Integer.MAX_VALUE - 1) {
                    view.setCurrentItem(currentItem + 1, true);
                } else {
                    view.setCurrentItem(0, false);
                }
                view.postDelayed(view.pollTask, 2800);
            }
        }
    }
}
