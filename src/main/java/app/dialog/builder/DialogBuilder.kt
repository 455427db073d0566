/*
 * Holds the settings a caller fills in before a MaterialDialog is built. The has* flags decide
 * whether each listener and the custom view get applied. The two fun interfaces receive the built
 * dialog.
 */
package app.dialog.builder

import android.content.Context
import android.view.View
import com.afollestad.materialdialogs.MaterialDialog as e_2

class DialogBuilder {
    var context: Context? = null
    var autoDismiss = true
    var hasDismissListener = false
    var dismissListener: DismissListener? = null
    var hasShowListener = false
    var showListener: ShowListener? = null
    var hasCustomView = false
    var customView: View? = null
    var customViewId: Int? = null
    var wrapInScrollView = true
    var animationStyle = 1
    var cancelable = true
    var canceledOnTouchOutside = true

    fun interface DismissListener {
        fun onDismiss(dialog: e_2)
    }

    fun interface ShowListener {
        fun onShow(dialog: e_2)
    }
}
