package app.dialog

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import app.resource.ids.ViewIds
import qrcodegenerator.qrcreator.qrmaker.createqrcode.activity.EditActivity2

/**
 * Advances the edit-screen guide by one step on each click.
 */
class GuideClickListener2(activity: EditActivity2) : View.OnClickListener {
    val mActivity: EditActivity2 = activity
    override fun onClick(view: View?) {
        // pendingCount (the guide step) is raised before the check. For guide style (startTime) 1, the click that brings it to 1
        // swaps the bottom hint for the top hint and shows the right button. Any later click, or
        // any other style, ends the guide.
        ++mActivity.pendingCount
        if (mActivity.startTime == 1L) {
            if (mActivity.pendingCount == 1) {
                mActivity.findViewById<ImageView>(ViewIds.guide_arrow_bottom_bottom)!!.visibility = View.INVISIBLE
                mActivity.findViewById<LinearLayout>(ViewIds.guide_text_group_bottom)!!.visibility = View.INVISIBLE
                mActivity.findViewById<ImageView>(ViewIds.guide_arrow_up_top)!!.visibility = View.VISIBLE
                mActivity.findViewById<LinearLayout>(ViewIds.guide_text_group_top)!!.visibility = View.VISIBLE
                val layout = mActivity.findViewById<FrameLayout>(ViewIds.guide_right_btn)
                layout?.visibility = View.VISIBLE
            } else {
                mActivity.hideGuideCover()
            }
        } else {
            mActivity.hideGuideCover()
        }
    }
}
