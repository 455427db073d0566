/*
 * Home button on the result screen. It starts MainActivity with a fixed flag value and logs the
 * home analytics event. It then posts event 1018 and finishes the result screen. The second right
 * button does nothing.
 */
package app.dialog

import android.content.Intent
import android.view.View
import app.analytics.Analytics
import base.common.util.DateFormatter
import qrcodegenerator.qrcreator.qrmaker.createqrcode.activity.MainActivity
import qrcodegenerator.qrcreator.qrmaker.createqrcode.activity.ResultShowPicActivity
import qrcodegenerator.qrcreator.qrmaker.createqrcode.view.ToolbarView

class ResultHomeClickListener(activity: ResultShowPicActivity) : ToolbarView.OnToolbarRightClick {
    val mActivity: ResultShowPicActivity = activity

    override fun onRight1Clicked(view: View?) {
        val intent = Intent(this.mActivity, MainActivity::class.java)
        intent.flags = 67108864
        mActivity.startActivity(intent)
        Analytics.getInstance2().logEventAndNotify("addtopic_result_home")
        DateFormatter.postEvent(1018)
        // Finishing after the start removes the result screen, so back from MainActivity does not
        // return to it.
        mActivity.finish()
    }

    override fun onRight2Clicked(view: View?) {}
}
