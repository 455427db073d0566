package app.qrcode.render

import b.a.a.e_2

/**
 * Show callback for Dialogs; it ignores the dialog it receives.
 */
class CancelListener(): Dialogs.ShowCallback{
    override fun onShown(dialog: e_2) {

    }
}
