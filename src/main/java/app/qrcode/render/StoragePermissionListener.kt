/*
 * Handles the storage permission prompt by logging show, allow and cancel events. After any
 * result, it shares the image at uriString through QrShareUtils with a string resource as its
 * text. The share runs whether or not permission was granted.
 */
package app.qrcode.render

import android.app.Activity
import android.net.Uri
import app.analytics.Analytics
import com.my.hi.scan.client.R
import qrcodegenerator.qrcreator.qrmaker.createqrcode.App
import qrcodegenerator.qrcreator.qrmaker.createqrcode.activity.FavTemplateActivity
import qrcodegenerator.qrcreator.qrmaker.createqrcode.activity.HistoryCreateActivity

class StoragePermissionListener(val activity: Activity, val uriString: String?) : PermissionHelper.PermissionCallback {

    override fun onRequestShown() {
        Analytics.getInstance2().logEventAndNotify("permission_storage_show")
    }

    override fun onResult(allow: Boolean) {
        // Only a grant is logged; a denial sends no event here.
        if (allow) {
            Analytics.getInstance2().logEventAndNotify("permission_storage_allow")
        }

        val message = if (activity.javaClass == FavTemplateActivity::class.java) {
            App.instance.getString(R.string.lt)
        } else if (activity.javaClass == HistoryCreateActivity::class.java) {
            App.instance.getString(R.string.ls)
        } else {
            null
        }

        try {
            // A null or unusable uriString raises an exception that the catch below absorbs, so
            // the callback never fails outward.
            QrShareUtils.shareImage(App.instance, Uri.parse(uriString), null, App.instance.getString(R.string.ls))
        } catch (e: Exception) {
            // Ignored
        }


    }

    override fun onCancel() {
        Analytics.getInstance2().logEventAndNotify("permission_storage_cancel")
    }
}
