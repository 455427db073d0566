/*
 * When the dialog button is clicked, opens the system chooser to share the app as plain text. The
 * app name string is the subject, and the body is string g8 filled with the app name and a Play
 * Store link.
 */
package app.dialog

import android.content.Context
import android.content.Intent
import app.qrcode.render.Dialogs
import com.my.hi.scan.client.R
import com.afollestad.materialdialogs.MaterialDialog as AppDialog
import qrcodegenerator.qrcreator.qrmaker.createqrcode.activity.SettingActivity

class ShareAppDialogListener(activity: SettingActivity) : Dialogs.ButtonCallback {
    val mActivity: SettingActivity = activity

    override fun onClick(dialog: AppDialog) {
        val context: Context = mActivity
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        val appName = context.resources.getString(R.string.a7)
        intent.putExtra(Intent.EXTRA_SUBJECT, appName)
        // The link is built from this app's package name. Its referrer is the URL-encoded form of
        // utm_source=user_share.
        val url = "https://play.google.com/store/apps/details?id=${context.packageName}&referrer=utm_source%3Duser_share"
        intent.putExtra(Intent.EXTRA_TEXT, context.resources.getString(R.string.g8,appName,url))
        // This new-task flag is set on the inner intent; the chooser intent that actually starts
        // gets none.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(Intent.createChooser(intent, context.resources.getText(R.string.lq)))
    }
}
