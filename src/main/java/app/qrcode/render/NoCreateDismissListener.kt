/*
 * On dismiss, logs whether the user chose to quit, read from the first slot of a shared array; on
 * not quitting, it also records notQuitClick in the user prefs.
 */
package app.qrcode.render

import app.analytics.Analytics
import qrcodegenerator.qrcreator.qrmaker.createqrcode.App
import qrcodegenerator.qrcreator.qrmaker.createqrcode.view.CustomDialog

class NoCreateDismissListener(val quit: BooleanArray) : CustomDialog.OnDismissListener {
    override fun onDismiss() {
        // The array must have at least one element, and its value is read at dismiss time, not at
        // construction.
        if (quit[0]) {
            Analytics.getInstance2().logEventAndNotify("save_input_no_create_quit")
        } else {
            Analytics.getInstance2().logEventAndNotify("save_input_no_create_noquit")
            App.instance.userPrefs.notQuitClick = true
        }
    }

    override fun onCloseClicked(dialog: CustomDialog?) {

    }
}
