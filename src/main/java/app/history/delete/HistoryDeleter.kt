/*
 * Asks the user to confirm removing history or favorite entries, then performs the removal by
 * relabelling rows and updating them, not by deleting them. The positive button runs the work on
 * App's IO executor and changes type fields per entry. It deletes image files named in an entry's
 * JSON details through clearHistoryImages and writes the whole list back with historyDao.update.
 * The result reaches DeleteCallback on the UI thread unless the activity is finishing. Analytics
 * events record when the dialog is shown and when it is dismissed before the work has begun.
 */
package app.history.delete

import android.app.Activity
import android.net.Uri
import android.text.TextUtils
import com.afollestad.materialdialogs.MaterialDialog as AppDialog
import base.common.util.DateFormatter.showToast
import com.google.gson.Gson
import com.my.hi.scan.client.R
import app.analytics.Analytics
import app.history.AppDatabase
import app.qrcode.render.AssetReader
import app.qrcode.render.Dialogs
import qrcodegenerator.qrcreator.qrmaker.createqrcode.App
import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.CodeBean
import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.History

class HistoryDeleter {

    companion object {
        var sharedInstance = HistoryDeleter()
    }

    // type: 0 = history list, 1 = favorites
    fun confirmDelete(
            activity: Activity?, type: Int,
            list: MutableList<History>, callback: DeleteCallback
    ) {
        // A null activity ends silently; an empty list shows a toast and no dialog.
        if (activity == null) {
            return
        }
        if (list.size == 0) {
            showToast(R.string.mi)
            return
        }
        // Type 0 uses title R.string.dc and logs a show event only when the first entry's
        // historyType is 3; type 1 uses R.string.d1; any other type gets title 0 and logs nothing.
        val title: Int =
                when (type) {
                    0 -> {
                        try {
                            if (list[0].historyType == 3) {
                                Analytics.getInstance2().logEventAndNotify("create_history_remove_show")
                            }
                        } catch (ignored: Exception) {
                        }
                        R.string.dc
                    }
                    1 -> {
                        Analytics.getInstance2().logEventAndNotify("favorites_remove_show")
                        R.string.d1
                    }
                    else -> 0
                }
        // set once the deletion has started, so dismissing the dialog is not logged as a cancel
        var started = false
        val builder = Dialogs.DialogBuilder(activity)
        builder.setTitle(title)
        builder.setPositiveButton(
                R.string.cx,
                callback = object : Dialogs.ButtonCallback {
                    override fun onClick(dialog: AppDialog) {
                        // Runs off the UI thread because the DAO call below blocks on blockingGet.
                        App.instance.executeIo {
                            started = true
                            var success = true
                            try {
                                // Favorites removal sets favType to 0 and deletes images only for
                                // historyType 0 or 2, leaving historyType untouched.
                                if (type == 1) {
                                    for (history in list) {
                                        history.favType = 0
                                        try {
                                            if (history.historyType == 0 ||
                                                    history.historyType == 2
                                            ) {
                                                clearHistoryImages(history)
                                            }
                                        } catch (ignored: Exception) {
                                        }
                                    }
                                } else if (type == 0) {
                                    // History removal maps historyType 1 to 0 and 3 to 2, leaving
                                    // other values unchanged; images are deleted only for entries
                                    // whose favType is 0.
                                    for (history in list) {
                                        if (history.historyType == 1) {
                                            history.historyType = 0
                                        } else if (history.historyType ==
                                                3
                                        ) {
                                            history.historyType =
                                                    2
                                        }
                                        // Image-deletion failures are caught per entry, so one bad
                                        // details string does not stop the loop or the update.
                                        try {
                                            if (history.favType == 0) {
                                                clearHistoryImages(history)
                                            }
                                        } catch (ignored: Exception) {
                                        }
                                    }
                                }
                                // One update call saves every relabelled entry; an exception from
                                // it or from the loop outside the inner try blocks reports false.
                                val delete: Int = AppDatabase.getInstance().historyDao.update(list).blockingGet()
                            } catch (e: Exception) {
                                success = false
                            }

                            // When the activity is finishing, the callback is not invoked, even if
                            // the update succeeded.
                            if (!activity.isFinishing) {
                                activity.runOnUiThread(
                                        Runnable { callback.onResult(dialog, success) }
                                )
                            }
                        }
                    }
                }
        )

        builder.setNegativeButton(R.string.am)

        builder.setOnDismissListener(
                object : Dialogs.DismissCallback {
                    override fun onDismissed(dialog: AppDialog) {
                        // Dismissals before the work began count as cancels: type 1 always logs
                        // one, and other types log only when type is 0 and the first entry's
                        // historyType is 3.
                        if (!started) {
                            if (type == 1) {
                                Analytics.getInstance2().logEventAndNotify(
                                        "favorites_remove_cancle"
                                )
                            } else {
                                try {
                                    if (type == 0 &&
                                            list[0].historyType == 3
                                    ) {
                                        Analytics.getInstance2().logEventAndNotify(
                                                "create_history_remove_cancel"
                                        )
                                    }
                                } catch (ignored: Exception) {
                                }
                            }
                        }
                    }
                }
        )
        builder.dialog.build()
    }

    private fun clearHistoryImages(history: History) {
        // Empty details skip parsing; otherwise each non-empty frame cover, logo picName and
        // foreground picName is parsed as a Uri and passed to AssetReader.deleteUri, and a null
        // frame, logo or foreground counts as empty.
        if (!TextUtils.isEmpty(history.details)) {
            val codeBean = Gson().fromJson(history.details, CodeBean::class.java)
            if (!TextUtils.isEmpty(codeBean.frame?.cover)) {
                AssetReader.deleteUri(Uri.parse(codeBean.frame?.cover))
            }
            if (!TextUtils.isEmpty(codeBean.logo?.picName)) {
                AssetReader.deleteUri(Uri.parse(codeBean.logo?.picName))
            }
            if (!TextUtils.isEmpty(codeBean.foreground?.picName)) {
                AssetReader.deleteUri(Uri.parse(codeBean.foreground?.picName))
            }
        }
    }

    /**
     * result is true only when the update finished without an exception.
     */
    interface DeleteCallback {
        fun onResult(dialog: AppDialog?, result: Boolean)
    }
}
