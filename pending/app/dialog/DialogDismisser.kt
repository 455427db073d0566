package app.dialog

import app.qrcode.render.Dialogs
import base.ui.dialog.AppDialog

/**
 * Button callback whose only action is to dismiss the dialog it belongs to.
 */
class DialogDismisser : Dialogs.ButtonCallback {
    override fun onClick(dialog: AppDialog) {
        dialog.dismiss()
    }
}
