/*
 * Toolbar handler for the result screen: back logs addtopic_result_back and then finishes the
 * activity, and the right button is ignored.
 */
package app.dialog

import android.view.View
import app.analytics.Analytics
import qrcodegenerator.qrcreator.qrmaker.createqrcode.activity.ResultShowPicActivity
import qrcodegenerator.qrcreator.qrmaker.createqrcode.view.ToolbarView

/**
 * 结果页工具栏按钮回调
 */
class ResultToolbarListener(activity: ResultShowPicActivity) : ToolbarView.OnToolbarClick {
    val mActivity: ResultShowPicActivity = activity

    override fun onBackClicked(view: View?) {
        Analytics.getInstance2().logEventAndNotify("addtopic_result_back")
        mActivity.finish()
    }

    override fun onRightClicked(view: View?) {}
}
