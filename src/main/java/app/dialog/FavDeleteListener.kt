/*
 * Runs after a favorites delete finishes. It calls onStateChanged(false) on the activity and
 * restarts its load task. A toast appears only if the delete succeeded.
 */
package app.dialog

import app.analytics.Analytics
import app.history.delete.HistoryDeleter
import com.my.hi.scan.client.R
import com.afollestad.materialdialogs.MaterialDialog as AppDialog
import base.common.util.DateFormatter
import qrcodegenerator.qrcreator.qrmaker.createqrcode.activity.FavTemplateActivity

class FavDeleteListener(activity: FavTemplateActivity) : HistoryDeleter.DeleteCallback {
    val mActivity: FavTemplateActivity = activity

    override fun onResult(dialog: AppDialog?, result: Boolean) {
        mActivity.onStateChanged(false)
        mActivity.startLoadTask()
        if (result) {
            DateFormatter.showToast(R.string.cw)
        }
        // The removal event is logged even when the delete did not succeed.
        Analytics.getInstance2().logEventAndNotify("favorites_remove_delete")
    }
}
