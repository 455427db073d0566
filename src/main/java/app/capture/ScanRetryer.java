/*
 * Counts a decode failure in two static CaptureHelper counters. It then posts stopDecodeTask after
 * 1000 ms and startDecodeTask after 1100 ms, so the pause comes before the reopen; once a limit is
 * reached it posts event 1003 instead.
 */
package app.capture;

import android.os.Handler;

import base.common.util.DateFormatter;

/** Restarts the camera pipeline after a failure, at most while both counters stay below three. */
public class ScanRetryer implements CaptureHelper.ScanErrorListener {
    public final CaptureHelper helper;

    public ScanRetryer(CaptureHelper helper) {
        this.helper = helper;
    }

    public void onDecodeFailed() {
        CaptureHelper.restartCount++;
        CaptureHelper.errorCount++;

        Handler handler = helper.workHandler;
        if (handler != null && CaptureHelper.restartCount < 3 && CaptureHelper.errorCount < 3) {
            handler.postDelayed(helper.stopDecodeTask, 1000L);
            helper.workHandler.postDelayed(helper.startDecodeTask, 1100L);
        } else {
            DateFormatter.postEvent(1003);
        }
    }
}
