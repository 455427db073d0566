/*
 * Saves the current result to history only when it comes from a new scan, stores the generated id
 * back on the record, and then posts event code 1004.
 */
package app.dialog;

import app.history.AppDatabase;

import base.common.util.DateFormatter;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.activity.ResultActivity;

public class ResultSaveRunnable implements Runnable {
    public final ResultActivity activity;

    public ResultSaveRunnable(ResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (this.activity.isNewScan) {
            // blockingGet holds the calling thread until the insert returns, so the id is set
            // before the event goes out.
            Long id = AppDatabase.getInstance().historyDao.insert(this.activity.history).blockingGet();
            this.activity.history.setId(id);
            DateFormatter.postEvent(1004);
        }
    }
}
