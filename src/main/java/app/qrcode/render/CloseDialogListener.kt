/*
 * Dismiss listener for the custom dialog: tapping close dismisses it, and a null dialog is
 * ignored.
 */
package app.qrcode.render

import qrcodegenerator.qrcreator.qrmaker.createqrcode.view.CustomDialog

class CloseDialogListener : CustomDialog.OnDismissListener{
    override fun onDismiss() {

    }

    override fun onCloseClicked(dialog: CustomDialog?) {
        dialog?.dismiss()
    }

}
