/*
 * Logs an update_show analytics event whenever the custom dialog it is attached to appears.
 */
package app.qrcode.render

import app.analytics.Analytics
import qrcodegenerator.qrcreator.qrmaker.createqrcode.view.CustomDialog

class UpdateShowListener : CustomDialog.OnShowListener{
    override fun onShow(dialog: CustomDialog) {
        Analytics.getInstance2().logEventAndNotify("update_show")
    }
}
