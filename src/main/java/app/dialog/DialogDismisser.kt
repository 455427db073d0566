/*
 * Button callback that only closes the dialog whose button was clicked.
 */
package app.dialog

import app.qrcode.render.Dialogs
import com.afollestad.materialdialogs.MaterialDialog as AppDialog

class DialogDismisser : Dialogs.ButtonCallback {
    override fun onClick(dialog: AppDialog) {
        dialog.dismiss()
    }
}
