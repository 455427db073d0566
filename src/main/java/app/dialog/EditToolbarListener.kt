package app.dialog

import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import app.resource.ids.ViewIds
import app.analytics.Analytics
import qrcodegenerator.qrcreator.qrmaker.createqrcode.activity.EditActivity2
import qrcodegenerator.qrcreator.qrmaker.createqrcode.view.CodeEditView
import qrcodegenerator.qrcreator.qrmaker.createqrcode.view.ToolbarView

class EditToolbarListener(activity: EditActivity2) : ToolbarView.OnToolbarClick {
    val mActivity: EditActivity2 = activity

    /**
     * Back hides the keyboard first. It then leaves a non-edit tab for tab 0, asks before
     * discarding unsaved changes, or finishes.
     */
    override fun onBackClicked(view: View?) {
        if (view != null) {
            val inputMethodManager = view.context.getSystemService("input_method") as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
        }
        // createFragment must be set by now, or the non-null assertion throws.
        if (mActivity.createFragment!!.isHidden()) {
            this.mActivity.switchTab(0)
            // Syncs editBean with savedBean and reloads the edit view, so it shows savedBean.
            this.mActivity.editBean.copy(this.mActivity.savedBean)
            this.mActivity.findViewById<CodeEditView>(ViewIds.code_edit)!!.setCodeData(this.mActivity.savedBean)
        } else if (mActivity.hasEdits) {
            this.mActivity.showExitDialog()
        } else {
            this.mActivity.finish()
        }
    }

    override fun onRightClicked(view: View?) {
        if (view != null) {
            val inputMethodManager = view.context.getSystemService("input_method") as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
        }
        // Both branches log a general event plus a per-type one when type is non-empty. The
        // permission check runs either way.
        if (mActivity.hasEdits) {
            Analytics.getInstance2().logEventAndNotify("edit_change_save")
            if (!TextUtils.isEmpty(mActivity.type)) {
                Analytics.getInstance2().logEventAndNotify("edit_change_save_${mActivity.type}")
            }
        } else {
            Analytics.getInstance2().logEventAndNotify("edit_direct_save")
            if (!TextUtils.isEmpty(mActivity.type)) {
                Analytics.getInstance2().logEventAndNotify("edit_direct_save_${this.mActivity.type}")
            }
        }
        mActivity.checkSaveStoragePermission()
    }
}
