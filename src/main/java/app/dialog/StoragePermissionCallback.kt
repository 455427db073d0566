/*
 * Handles the storage permission flow on the result screen. Cancelling sets
 * needsStoragePermission, shows the storage dialog, and logs the cancel. Showing the request logs
 * an event, and a result triggers the save.
 */
package app.dialog

import app.analytics.Analytics
import app.qrcode.render.QrShareUtils
import app.qrcode.render.PermissionHelper.PermissionCallback
import qrcodegenerator.qrcreator.qrmaker.createqrcode.activity.ResultShowPicActivity

class StoragePermissionCallback(activity: ResultShowPicActivity) : PermissionCallback {
    val mActivity: ResultShowPicActivity = activity

    override fun onCancel() {
        mActivity.needsStoragePermission = true
        mActivity.showStorageDialog()
        Analytics.getInstance2().logEventAndNotify("permission_storage_cancel")
    }

    /**
     * The allow event is logged only when permission is granted.
     */
    override fun onResult(granted: Boolean) {
        if (granted) {
            Analytics.getInstance2().logEventAndNotify("permission_storage_allow")
        }
        // The save runs whenever a bitmap exists, even when permission was denied.
        if (mActivity.bitmap!=null){
            QrShareUtils.saveBitmapToGallery(mActivity, mActivity.bitmap, null)
        }
    }

    override fun onRequestShown() {
        Analytics.getInstance2().logEventAndNotify("permission_storage_show")
    }
}
