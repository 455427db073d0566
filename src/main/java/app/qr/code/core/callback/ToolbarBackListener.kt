/*
 * Sends the toolbar's back button through the activity's onBackPressed, so the screen's own back
 * handling applies, while the right button does nothing.
 */
package app.qr.code.core.callback

import android.view.View
import qrcodegenerator.qrcreator.qrmaker.createqrcode.activity.CreateResultActivity
import qrcodegenerator.qrcreator.qrmaker.createqrcode.view.ToolbarView

/**
 * Back button of the create result toolbar: goes back as the system back key does.
 */
class ToolbarBackListener(val activity: CreateResultActivity) : ToolbarView.OnToolbarClick {
    override fun onBackClicked(v: View?) {
        activity.onBackPressed()
    }

    override fun onRightClicked(v: View?) {}
}
