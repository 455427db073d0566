/*
 * Handles the first right-hand toolbar button by requesting permissions through DateFormatter,
 * with a ResultRequestCallback for the outcome, and logging the share; the second button does
 * nothing.
 */
package app.qr.code.core.callback

import android.view.View
import app.analytics.Analytics
import base.common.util.DateFormatter
import qrcodegenerator.qrcreator.qrmaker.createqrcode.activity.CreateResultActivity
import qrcodegenerator.qrcreator.qrmaker.createqrcode.view.ToolbarView

/**
 * Share button of the create result toolbar: shares the code as the screen's share button does.
 */
class ToolbarShareListener(val activity: CreateResultActivity) : ToolbarView.OnToolbarRightClick {
    override fun onRight1Clicked(v: View?) {
        // An empty permission array is passed, so what happens next rests on DateFormatter and the
        // callback.
        DateFormatter.requestPermissions(activity, arrayOf(), ResultRequestCallback(activity))
        Analytics.getInstance2().logEvent("result_share")
    }

    override fun onRight2Clicked(v: View?) {}
}
