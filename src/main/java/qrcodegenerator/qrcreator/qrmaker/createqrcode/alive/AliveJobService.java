/*
 * Runs as a scheduled job that logs an activity event and starts the tracking manager, ignoring
 * any exception. It reports the job as still running, and never asks for a reschedule when
 * stopped.
 */
package qrcodegenerator.qrcreator.qrmaker.createqrcode.alive;

import android.app.job.JobParameters;
import android.app.job.JobService;

import app.analytics.Analytics;
import app.qrcode.tracking.AliveManager;

public class AliveJobService extends JobService {

    @Override public boolean onStartJob(JobParameters params) {
        try {
            Analytics.getInstance2().logEvent("app_service_active");
            AliveManager.getInstance().start(this);
        } catch (Exception e) {
        }
        return true;
    }

    @Override public boolean onStopJob(JobParameters params) {
        return false;
    }
}
