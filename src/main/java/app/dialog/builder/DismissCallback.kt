/*
 * Passes dismissal on to the builder's listener, read at dismiss time.
 */
package app.dialog.builder

import com.afollestad.materialdialogs.MaterialDialog as e_2

class DismissCallback(val builder: DialogBuilder) : (e_2) -> Unit {
    override fun invoke(dialog: e_2) {
        builder.dismissListener?.onDismiss(dialog)
    }
}
