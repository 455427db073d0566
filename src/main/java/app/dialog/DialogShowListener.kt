/*
 * Implements the dialog show callback with a body that does nothing.
 */
package app.dialog

import qrcodegenerator.qrcreator.qrmaker.createqrcode.view.CustomDialog

class DialogShowListener : CustomDialog.OnShowListener {
    override fun onShow(dialog: CustomDialog) {
    }
}
