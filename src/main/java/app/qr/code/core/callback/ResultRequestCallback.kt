/*
 * Answers the storage-permission request made for sharing. Both an earlier and a fresh grant mark
 * storagePermissionGranted and hand off to ResultSaveCallback, which does the share. Only a fresh
 * grant, a shown request and a refusal are logged.
 */
package app.qr.code.core.callback

import app.analytics.Analytics
import app.qrcode.render.PermissionHelper
import qrcodegenerator.qrcreator.qrmaker.createqrcode.activity.CreateResultActivity

/**
 * Storage-permission request from the create result page: once allowed, the created code is
 * shared; a refusal offers the storage dialog.
 */
class ResultRequestCallback(private val activity: CreateResultActivity) : PermissionHelper.PermissionCallback {
    override fun onResult(granted: Boolean) {
        // false here means access was already held (PermissionHelper's immediate answer), so only
        // a fresh grant is logged.
        if (granted) {
            Analytics.getInstance2().logEventAndNotify("permission_storage_allow")
        }
        activity.storagePermissionGranted = true
        // A new ResultSaveCallback is built on each call, and the same flag is passed through.
        ResultSaveCallback(activity).onResult(granted)
    }

    override fun onRequestShown() {
        Analytics.getInstance2().logEventAndNotify("permission_storage_show")
    }

    override fun onCancel() {
        Analytics.getInstance2().logEventAndNotify("permission_storage_cancel")
        activity.showStorageDialog()
    }
}
