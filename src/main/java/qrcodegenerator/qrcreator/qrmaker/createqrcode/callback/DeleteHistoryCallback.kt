/*
 * Runs after created codes are deleted from the history. It always leaves check mode and reloads
 * the list, and shows the confirmation toast only when the delete succeeded.
 */
package qrcodegenerator.qrcreator.qrmaker.createqrcode.callback

import app.history.delete.HistoryDeleter
import base.common.util.DateFormatter
import com.afollestad.materialdialogs.MaterialDialog
import com.my.hi.scan.client.R
import qrcodegenerator.qrcreator.qrmaker.createqrcode.activity.HistoryCreateActivity

/** After created codes are deleted from the history: leave check mode, reload, confirm on success. */
class DeleteHistoryCallback(private val activity: HistoryCreateActivity) : HistoryDeleter.DeleteCallback {
    override fun onResult(dialog: MaterialDialog?, result: Boolean) {
        // These two calls run even when the delete failed, so the screen leaves selection mode and
        // shows fresh rows either way.
        activity.onStateChanged(false)
        activity.loadHistory()
        if (result) {
            DateFormatter.showToast(R.string.cw)
        }
    }
}
