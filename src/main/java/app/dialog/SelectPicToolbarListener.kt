/*
 * Routes toolbar clicks on the picture selection screen: back finishes the activity, the right
 * button calls onSaveClicked, and each logs its own analytics event after the action.
 */
package app.dialog

import android.view.View
import app.analytics.Analytics
import qrcodegenerator.qrcreator.qrmaker.createqrcode.activity.ResultSelectPicActivity
import qrcodegenerator.qrcreator.qrmaker.createqrcode.view.ToolbarView

class SelectPicToolbarListener(private val activity: ResultSelectPicActivity) : ToolbarView.OnToolbarClick {
    override fun onBackClicked(view: View?) {
        activity.finish()
        Analytics.getInstance2().logEventAndNotify("addtopic_back")
    }

    override fun onRightClicked(view: View?) {
        activity.onSaveClicked()
        Analytics.getInstance2().logEventAndNotify("addtopic_save")
    }
}
