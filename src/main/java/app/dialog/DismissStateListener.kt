/*
 * When the dialog closes, this listener sets the activity's storageDialogCount to 1 if the first
 * flag of the given array is set, and to 0 if not.
 */
package app.dialog

import qrcodegenerator.qrcreator.qrmaker.createqrcode.activity.EditActivity2
import qrcodegenerator.qrcreator.qrmaker.createqrcode.view.CustomDialog

class DismissStateListener(which: BooleanArray, activity: EditActivity2) :
    CustomDialog.OnDismissListener {
    val mActivity: EditActivity2
    /**
     * The array is kept by reference, so the caller's later changes to element 0 decide the value
     * written on dismiss.
     */
    val mWhich: BooleanArray

    init {
        mWhich = which
        mActivity = activity
    }

    override fun onCloseClicked(dialog: CustomDialog?) {}

    override fun onDismiss() {
        if (!mWhich[0]) {
            mActivity.storageDialogCount = 0
        } else {
            mActivity.storageDialogCount = 1
        }
    }
}
