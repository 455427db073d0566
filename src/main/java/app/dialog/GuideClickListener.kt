/*
 * Steps through an on-screen guide on each click: when startTime is 1, the first click swaps the
 * bottom arrow and text for the top arrow, text and right button, and any later click hides the
 * guide; any other startTime hides it at once.
 */
package app.dialog

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import app.resource.ids.ViewIds
import qrcodegenerator.qrcreator.qrmaker.createqrcode.activity.EditActivity2

/**
 * pendingCount (the guide click count) is incremented before the checks, so the first tap sees 1.
 */
class GuideClickListener(private val activity: EditActivity2) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.pendingCount = activity.pendingCount + 1
        if (activity.startTime == 1L) {
            if (activity.pendingCount == 1) {
                activity.findViewById<ImageView>(ViewIds.guide_arrow_bottom_bottom)!!.visibility =
                    View.INVISIBLE
                activity.findViewById<LinearLayout>(ViewIds.guide_text_group_bottom)!!.visibility =
                    View.INVISIBLE

                activity.findViewById<ImageView>(ViewIds.guide_arrow_up_top)!!.visibility =
                    View.VISIBLE
                activity.findViewById<LinearLayout>(ViewIds.guide_text_group_top)!!.visibility =
                    View.VISIBLE
                // The right button is looked up with a safe call, so a missing view is skipped,
                // while the lookups above throw through !!.
                activity.findViewById<FrameLayout?>(ViewIds.guide_right_btn)?.visibility =
                    View.VISIBLE
            } else {
                activity.hideGuideCover()
            }
        } else {
            activity.hideGuideCover()
        }
    }
}
