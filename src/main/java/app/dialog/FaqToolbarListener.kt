/*
 * Toolbar handler for the FAQ screen: back finishes the activity, and the right button does
 * nothing.
 */
package app.dialog

import android.view.View
import qrcodegenerator.qrcreator.qrmaker.createqrcode.activity.FaqActivity
import qrcodegenerator.qrcreator.qrmaker.createqrcode.view.ToolbarView

class FaqToolbarListener(activity: FaqActivity) : ToolbarView.OnToolbarClick {
    val mActivity: FaqActivity = activity

    override fun onBackClicked(view: View?) {
        mActivity.finish()
    }

    override fun onRightClicked(view: View?) {}
}
