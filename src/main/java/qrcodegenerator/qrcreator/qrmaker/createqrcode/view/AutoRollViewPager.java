/*
 * Turns a ViewPager into a carousel that advances one page every 2000 ms until it is touched.
 * start() and stop() share the running and started flags with a weakly held AutoPollTask. While
 * both flags are set, that task moves to the next item and reposts itself. A press pauses the
 * cycle, and a release restarts it with a full 2000 ms delay, but only once start() has been
 * called.
 */
package qrcodegenerator.qrcreator.qrmaker.createqrcode.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import java.lang.ref.WeakReference;

public class AutoRollViewPager extends ViewPager {

    public boolean running;
    public boolean started;

    public AutoPollTask pollTask = new AutoPollTask(this);

    public AutoRollViewPager(Context context, AttributeSet attrs) {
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
        postDelayed(pollTask, 2000);
    }

    public void stop() {
        running = false;
        removeCallbacks(pollTask);
    }

    public static class AutoPollTask implements Runnable {
        public final WeakReference<AutoRollViewPager> viewRef;

        public AutoPollTask(AutoRollViewPager view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void run() {
            AutoRollViewPager view = viewRef.get();
            if (view != null && view.running && view.started) {
                int currentItem = view.getCurrentItem();
                // The upper bound keeps currentItem + 1 from overflowing; at Integer.MAX_VALUE -
                // 1, or at a negative index, the pager jumps back to item 0 without animation.
                if (currentItem >= 0 && currentItem < Integer.MAX_VALUE - 1) {
                    view.setCurrentItem(currentItem + 1, true);
                } else {
                    view.setCurrentItem(0, false);
                }
                view.postDelayed(view.pollTask, 2000);
            }
        }
    }
}
