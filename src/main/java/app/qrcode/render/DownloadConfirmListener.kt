/*
 * Button callback that sets its boolean flag to true, then asks TextActions to open the given URI
 * string from the activity.
 */
package app.qrcode.render

import android.app.Activity
import com.afollestad.materialdialogs.MaterialDialog as e_2
import kotlin.jvm.internal.Ref

class DownloadConfirmListener(val confirmed: Ref.BooleanRef, val textActions: TextActions, val context: Activity, val uriString: String?): Dialogs.ButtonCallback {
        override fun onClick(dialog: e_2) {
            confirmed.element = true
            textActions.openUrl(context, uriString)
        }
}
