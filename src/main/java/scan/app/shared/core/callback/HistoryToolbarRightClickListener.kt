/*
 * Forwards each right toolbar button to the screen's ToolbarMenuOptions and drops the clicked
 * View; it holds no state, so the screen decides what each button does in each mode.
 */
package scan.app.shared.core.callback

import android.view.View
import qrcodegenerator.qrcreator.qrmaker.createqrcode.view.ToolbarMenuOptions
import qrcodegenerator.qrcreator.qrmaker.createqrcode.view.ToolbarView

/** Right buttons of the history and favourite lists: select all, and check mode / delete. */
class HistoryToolbarRightClickListener(private val options: ToolbarMenuOptions) : ToolbarView.OnToolbarRightClick {
    override fun onRight1Clicked(v: View?) {
        options.onRight1Clicked()
    }

    override fun onRight2Clicked(v: View?) {
        options.onRight2Clicked()
    }
}
