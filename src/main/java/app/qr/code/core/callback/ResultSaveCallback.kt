/*
 * Shares the code image whose location is stored as the frame cover of the activity's code bean.
 * It does nothing when there is no such cover, and it falls back to the storage dialog on a
 * refusal.
 */
package app.qr.code.core.callback

import android.net.Uri
import android.text.TextUtils
import app.qrcode.render.PermissionHelper
import app.qrcode.render.QrShareUtils
import com.my.hi.scan.client.R
import qrcodegenerator.qrcreator.qrmaker.createqrcode.activity.CreateResultActivity

/**
 * Storage access already held on the create result page: shares the saved code image (the cover
 * file the editor wrote).
 */
class ResultSaveCallback(private val activity: CreateResultActivity) : PermissionHelper.PermissionCallback {
    override fun onResult(granted: Boolean) {
        // The safe-call chain yields null when the code bean or its frame is missing;
        // TextUtils.isEmpty treats null and an empty string alike, so nothing is shared then.
        val cover = activity.codeBean?.frame?.cover
        if (!TextUtils.isEmpty(cover)) {
            QrShareUtils.shareImage(activity, Uri.parse(cover), null, activity.getString(R.string.ls))
        }
    }

    /**
     * Nothing is logged here, unlike ResultRequestCallback.
     */
    override fun onRequestShown() {}

    override fun onCancel() {
        activity.showStorageDialog()
    }
}
