/*
 * A CustomDialog show listener whose onShow does nothing when the dialog appears.
 */
package app.dialog

import qrcodegenerator.qrcreator.qrmaker.createqrcode.view.CustomDialog

class EmptyShowListener : CustomDialog.OnShowListener {
    override fun onShow(dialog: CustomDialog) {}
}
