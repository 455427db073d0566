/*
 * When the dialog is dismissed, sets the activity's storageDialogCount to 1 if the first element
 * of flags is true at that moment, and to 0 otherwise; closing does nothing.
 */
package app.dialog

import qrcodegenerator.qrcreator.qrmaker.createqrcode.activity.CreateResultActivity
import qrcodegenerator.qrcreator.qrmaker.createqrcode.view.CustomDialog

class DialogDismissListener(
    private val flags: BooleanArray,
    private val activity: CreateResultActivity
) : CustomDialog.OnDismissListener {
    override fun onDismiss() {
        if (!flags[0]) {
            activity.storageDialogCount = 0.toLong()
        } else {
            activity.storageDialogCount = (0.toLong() + 1)
        }
    }

    override fun onCloseClicked(dialog: CustomDialog?) {
    }
}
