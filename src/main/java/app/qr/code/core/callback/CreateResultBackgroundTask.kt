/*
 * Inserts the activity's history entry once and stores the returned id on that entry. It then
 * posts event 1005. It must run off the main thread because it blocks until the insert completes.
 */
package app.qr.code.core.callback

import app.history.AppDatabase
import base.common.util.DateFormatter
import qrcodegenerator.qrcreator.qrmaker.createqrcode.activity.CreateResultActivity

/**
 * Stores a newly created code as a created-history row, off the main thread. The id Room gives it
 * is written back, so later updates (favourite) refer to the stored row; 1005 refreshes the
 * created-history list.
 */
class CreateResultBackgroundTask(private val activity: CreateResultActivity) : Runnable {
    override fun run() {
        // Without a history entry there is nothing to store.
        val history = activity.history ?: return
        if (activity.needInsert) {
            // blockingGet holds this thread until the insert returns its id.
            history.id = AppDatabase.getInstance().historyDao.insert(history).blockingGet()
            // Cleared after the insert, so running the task again does not add a second row.
            activity.needInsert = false
            DateFormatter.postEvent(1005)
        }
    }
}
