/*
 * Runs a task repeatedly on one background thread, waiting interval milliseconds before the first
 * run and between the end of one run and the start of the next. start stops any earlier schedule,
 * enables the holder and schedules a WeakTask. stop disables the current holder and shuts the
 * executor down.
 */
package app.qrcode.render;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class PeriodicTimer {
    public ScheduledExecutorService executor;

    public long interval;
    public TaskHolder listener;

    // Holds the holder weakly so a dropped holder no longer runs.
    public static class WeakTask implements Runnable {
        public WeakReference<TaskHolder> taskRef;

        public WeakTask(TaskHolder holder) {
            this.taskRef = new WeakReference<>(holder);
        }

        @Override
        public void run() {
            // Catches every exception because a scheduled executor cancels all later runs after
            // one run throws.
            try {
                TaskHolder holder = taskRef.get();
                if (holder == null) {
                    return;
                }
                if (holder.enabled && holder.task != null) {
                    holder.task.run();
                }
            } catch (Exception ex) {}
        }
    }

    public static class TaskHolder {
        public boolean enabled = true;
        public Runnable task;
        public TaskHolder(Runnable task) {
            this.task = task;
        }
    }

    public PeriodicTimer(long interval) {
        this.interval = interval;
    }

    public void start(TaskHolder holder) {
        stop();
        listener = holder;
        if (holder != null) {
            holder.enabled = true;
        }
        executor = Executors.newSingleThreadScheduledExecutor();
        if (executor != null) {
            // interval must be above zero, or scheduleWithFixedDelay throws
            // IllegalArgumentException. A null holder schedules runs that do nothing.
            executor.scheduleWithFixedDelay(new WeakTask(holder),interval, interval, TimeUnit.MILLISECONDS);
        }
    }

    public void stop() {
        try {
            if (listener != null) {
                // Clearing enabled first means a run that starts before shutdownNow takes effect
                // skips the task.
                listener.enabled = false;
            }
            if (executor != null) {
                executor.shutdownNow();
            }
            executor = null;
        } catch (Exception ex) {}
    }
}
