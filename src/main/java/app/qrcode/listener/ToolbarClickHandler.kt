/*
 * Sends the settings toolbar's back button through onBackPressed, while the right button does
 * nothing.
 */
package app.qrcode.listener

import android.view.View
import qrcodegenerator.qrcreator.qrmaker.createqrcode.activity.SettingActivity
import qrcodegenerator.qrcreator.qrmaker.createqrcode.view.ToolbarView

/**
 * Back button of the settings toolbar.
 */
class ToolbarClickHandler(val activity: SettingActivity) : ToolbarView.OnToolbarClick {
    override fun onBackClicked(v: View?) {
        activity.onBackPressed()
    }

    override fun onRightClicked(v: View?) {}
}
