/*
 * Toolbar right-button handler for the FAQ screen: the first right button opens the feedback
 * dialog, and the second does nothing.
 */
package app.dialog

import android.view.View
import qrcodegenerator.qrcreator.qrmaker.createqrcode.activity.FaqActivity
import qrcodegenerator.qrcreator.qrmaker.createqrcode.view.ToolbarView

class FaqFeedbackClickListener(activity: FaqActivity) : ToolbarView.OnToolbarRightClick {
    val mActivity: FaqActivity = activity

    override fun onRight1Clicked(view: View?) {
        mActivity.showFeedbackDialog()
    }

    override fun onRight2Clicked(view: View?) {}
}
