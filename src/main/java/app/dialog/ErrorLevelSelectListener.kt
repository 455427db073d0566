/*
 * Handles picks in the settings error-level option dialog. The picked position is saved as
 * userPrefs.errorLevel, the matching TextView shows the item's label, and the dialog closes. The
 * show and dismiss callbacks do nothing.
 */
package app.dialog

import android.view.View
import android.widget.TextView
import app.resource.ids.ViewIds
import qrcodegenerator.qrcreator.qrmaker.createqrcode.ui.adapter.OptionAdapter
import app.prefs.AppPreferences
import app.qrcode.render.TextActions
import com.afollestad.materialdialogs.MaterialDialog as AppDialog
import qrcodegenerator.qrcreator.qrmaker.createqrcode.App
import qrcodegenerator.qrcreator.qrmaker.createqrcode.activity.SettingActivity

class ErrorLevelSelectListener(activity: SettingActivity) : TextActions.DialogActionListener {
    val mActivity: SettingActivity = activity

    override fun onShown(dialog: AppDialog) {
    }

    override fun onDismissed(dialog: AppDialog) {
    }

    override fun onItemClick(dialog: AppDialog, view: View, position: Int, item: OptionAdapter.OptionItem) {
        val prefs: AppPreferences = App.instance.userPrefs
        // The list position is stored as is, so the order of the dialog's options fixes which
        // errorLevel value each one saves.
        prefs.errorLevel = position
        mActivity.findViewById<TextView>(ViewIds.error_level_tv2)?.setText(item.text)
        dialog?.dismiss()
    }
}
