/*
 * Logs an analytics event each time the custom dialog it is attached to is shown.
 */
package app.qrcode.render

import app.analytics.Analytics
import qrcodegenerator.qrcreator.qrmaker.createqrcode.view.CustomDialog

class NoCreateShowListener : CustomDialog.OnShowListener {
    override fun onShow(dialog: CustomDialog) {
        Analytics.getInstance2().logEventAndNotify("save_input_no_create_show")
    }
}
