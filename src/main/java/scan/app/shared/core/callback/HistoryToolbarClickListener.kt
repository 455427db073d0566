/*
 * Passes toolbar clicks on to the hosting Activity and keeps no state beyond that activity.
 */
package scan.app.shared.core.callback

import android.app.Activity
import android.view.View
import qrcodegenerator.qrcreator.qrmaker.createqrcode.view.ToolbarView

/**
 * Toolbar of the history and favourite lists: back goes through the screen's back handling, which
 * leaves check mode first; the right button is not shown there.
 */
class HistoryToolbarClickListener(private val activity: Activity) : ToolbarView.OnToolbarClick {
    override fun onBackClicked(v: View?) {
        activity.onBackPressed()
    }

    /**
     * Empty, so a right click has no effect.
     */
    override fun onRightClicked(v: View?) {}
}
