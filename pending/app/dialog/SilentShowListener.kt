/*
 * Implements CustomDialog.OnShowListener with an empty onShow, so showing a dialog triggers
 * nothing.
 */
package app.dialog

import qrcodegenerator.qrcreator.qrmaker.createqrcode.view.CustomDialog

class SilentShowListener : CustomDialog.OnShowListener {
    override fun onShow(dialog: CustomDialog) {}
}
