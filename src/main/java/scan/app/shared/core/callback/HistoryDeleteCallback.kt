/*
 * Runs after scan history is deleted and brings HistoryScanActivity back to its normal list.
 */
package scan.app.shared.core.callback

import app.history.delete.HistoryDeleter
import base.common.util.DateFormatter
import com.afollestad.materialdialogs.MaterialDialog
import com.my.hi.scan.client.R
import qrcodegenerator.qrcreator.qrmaker.createqrcode.activity.HistoryScanActivity

/** After scan records are deleted: leave check mode, reload the list, and confirm on success. */
class HistoryDeleteCallback(private val activity: HistoryScanActivity) : HistoryDeleter.DeleteCallback {
    override fun onResult(dialog: MaterialDialog?, result: Boolean) {
        // Check mode is left and the list reloaded whatever the result; only the confirmation
        // toast depends on success.
        activity.onStateChanged(false)
        activity.loadHistoryAsync()
        if (result) {
            DateFormatter.showToast(R.string.cw)
        }
    }
}
