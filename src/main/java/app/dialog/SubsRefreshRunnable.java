/*
 * Asks the activity's subscription helper to query subscriptions again, but only when a helper
 * exists and FlagChecker reports a network connection; otherwise it does nothing.
 */
package app.dialog;

import app.qrcode.render.FlagChecker;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.activity.SubsListActivity;

public class SubsRefreshRunnable implements Runnable {
    public final SubsListActivity activity;

    public SubsRefreshRunnable(SubsListActivity activity) {
        this.activity = activity;
    }

    public void run() {
        if (activity.subsHelper != null && FlagChecker.INSTANCE.isNetworkConnected()) {
            activity.subsHelper.querySubscriptions();
        }

    }
}
