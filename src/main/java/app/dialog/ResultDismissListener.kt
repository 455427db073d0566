/*
 * On dismiss, sets the result screen's storageDialogShowCount to 1 if the first flag of the array
 * is set, and to 0 if not.
 */
package app.dialog

import qrcodegenerator.qrcreator.qrmaker.createqrcode.activity.ResultShowPicActivity
import qrcodegenerator.qrcreator.qrmaker.createqrcode.view.CustomDialog

class ResultDismissListener(which: BooleanArray, activity: ResultShowPicActivity) :
    CustomDialog.OnDismissListener {
    val mActivity: ResultShowPicActivity = activity
    /**
     * Kept by reference, so the flag is read when the dialog is dismissed, not when the listener
     * is built.
     */
    val mWhich: BooleanArray = which

    override fun onCloseClicked(dialog: CustomDialog?) {}

    override fun onDismiss() {
        if (!mWhich[0]) {
            mActivity.storageDialogShowCount = 0
        } else {
            mActivity.storageDialogShowCount = 1
        }
    }
}
