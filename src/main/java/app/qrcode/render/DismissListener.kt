/*
 * Dismiss callback for the dialog builder, holding a mutable boolean flag like the one
 * DownloadConfirmListener sets.
 */
package app.qrcode.render

import com.afollestad.materialdialogs.MaterialDialog as e_2
import kotlin.jvm.internal.Ref

class DismissListener(val confirmed: Ref.BooleanRef): Dialogs.DismissCallback{
        override fun onDismissed(dialog: e_2) {
            if (confirmed.element) {

            }
        }

}
