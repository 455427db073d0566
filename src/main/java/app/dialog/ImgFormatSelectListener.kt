/*
 * Handles picks in the settings image-format option dialog. The picked position is saved as
 * userPrefs.imgFormat, img_format_tv2 shows the item's label, and the dialog closes. The show and
 * dismiss callbacks do nothing.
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

class ImgFormatSelectListener(activity: SettingActivity) : TextActions.DialogActionListener {
    val mActivity: SettingActivity = activity

    override fun onShown(dialog: AppDialog) {
    }

    override fun onDismissed(dialog: AppDialog) {
    }

    override fun onItemClick(dialog: AppDialog, view: View, position: Int, item: OptionAdapter.OptionItem) {
        val prefs: AppPreferences = App.instance.userPrefs
        // The raw list position is stored, so reordering the dialog's options changes which
        // imgFormat value each one saves.
        prefs.imgFormat = position
        mActivity.findViewById<TextView>(ViewIds.img_format_tv2)?.setText(item.text)
        dialog?.dismiss()
    }
}
