/*
 * Show callback for the dialog builder; showing the dialog triggers no action.
 */
package app.qrcode.render

import com.afollestad.materialdialogs.MaterialDialog as e_2

class CancelListener(): Dialogs.ShowCallback{
    override fun onShown(dialog: e_2) {

    }
}
