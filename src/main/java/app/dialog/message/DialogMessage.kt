/*
 * Pairs a dialog with the text view holding its message.
 */
package app.dialog.message

import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog as e_2

class DialogMessage(
    val dialog: e_2,
    val messageTextView: TextView,
)
