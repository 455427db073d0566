/*
 * Builds and shows a MaterialDialog from fields that DialogBuilder fills in. Each optional feature
 * has a has-flag plus its value, and build applies only the flagged features, then the cancel
 * settings, then shows the dialog and returns it. Listeners are wrapped in lambdas that tolerate a
 * null callback. A missing context or any exception during setup or show yields null instead of a
 * dialog.
 */
package app.qrcode.render

import android.content.Context
import android.view.View
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.ModalDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.callbacks.onDismiss
import com.afollestad.materialdialogs.callbacks.onShow
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.message.DialogMessageSettings

//The dialog builder class
class Dialogs {


    /**
     * Each has-flag gates whether build uses its paired value, so setting a value without its flag
     * has no effect.
     */
    var hasTitle = false
    var title: String? = null
    var hasMessage = false
    var message: String? = null
    var messageCallback: DialogClickListener? = null
    var hasPositive = false
    var positiveText: String? = null
    var positiveCallback: ButtonCallback? = null
    var hasNegative = false
    var negativeText: String? = null
    var negativeCallback: ButtonCallback? = null
    var hasDismiss = false
    var dismissCallback: DismissCallback? = null
    var hasShow = false
    var showCallback: ShowCallback? = null
    var hasCustomView = false
    var customView: View? = null
    var customViewMargin: Int? = null
    var positiveEnabled = true
    var customViewWrap = true
    var windowMode = 1
    var cancelable = true
    var canceledOnTouchOutside = true

    /**
     * Required by build, and read by the builder's string-resource lookups; DialogBuilder sets it
     * on construction.
     */
    var context: Context? = null

    //Callback interfaces
    fun interface DialogClickListener {
        fun onMessage(dialog: DialogMessageSettings)
    }

    fun interface ButtonCallback {
        fun onClick(dialog: MaterialDialog)
    }

    fun interface DismissCallback {
        fun onDismissed(dialog: MaterialDialog)
    }

    fun interface ShowCallback {
        fun onShown(dialog: MaterialDialog)
    }

    fun build() : MaterialDialog? {
        try {
            // Without a context, build returns null before anything is created.
            context ?: return null
            //Instantiate the dialog
            val qrDialog = MaterialDialog(context!!, ModalDialog)

            // The title needs both the flag and a non-null string; a message, by contrast, is
            // passed on even when null.
            if (hasTitle && title != null){
                qrDialog.title(null, title)
            }

            if (hasMessage){
                // The lambda runs with DialogMessageSettings as its receiver, and that receiver is
                // what messageCallback gets.
                qrDialog.message(null, message, { messageCallback?.onMessage(this) })
            }

            if (hasCustomView){
                qrDialog.customView(customViewMargin, customView, customViewWrap, false, false, false)
            }

            if (hasPositive){
                qrDialog.positiveButton(null, positiveText, { dialog: MaterialDialog -> positiveCallback?.onClick(dialog) })
                // The enabled state is applied after the button exists, so
                // setPositiveButton(enabled = false) shows the button disabled.
                qrDialog.getActionButton(WhichButton.POSITIVE).setEnabled(positiveEnabled)
            }

            if (hasNegative){
                qrDialog.negativeButton(null, negativeText, { dialog: MaterialDialog -> negativeCallback?.onClick(dialog) })
            }

            if (hasDismiss){
                qrDialog.onDismiss({ dialog: MaterialDialog -> dismissCallback?.onDismissed(dialog) })
            }

            if (hasShow){
                qrDialog.onShow({ dialog: MaterialDialog -> showCallback?.onShown(dialog) })
            }
            // Cancel settings are applied on every build, and both default to true.
            qrDialog.cancelable(cancelable)
            qrDialog.cancelOnTouchOutside(canceledOnTouchOutside)
            // build shows the dialog itself, so callers must not call show again on the result.
            qrDialog.show()
            return qrDialog
        }
        catch (e: Exception){
            // Any exception while configuring or showing is swallowed and reported as null.
            return null
        }

    }

    //Builder class to configure the dialog
    class DialogBuilder(context: Context){
        /**
         * The builder has no build method; callers reach Dialogs.build through this public field.
         */
        val dialog = Dialogs()
        init {
            dialog.context = context
        }

        /**
         * When both an id and a string are given, the resource wins because it is assigned last:
         * setTitle(id, "Hi") shows the resource text.
         */
        fun setTitle(intTitle: Int? = null, title: String? = null) : DialogBuilder{
            dialog.hasTitle = true
            dialog.title = title
            if (intTitle != null) {
                dialog.title = dialog.context?.getString(intTitle)
            }
            return this
        }

        /**
         * The same precedence applies: intMessage overrides message, and the callback may be null.
         */
        fun setMessage(intMessage: Int?, message: String?, callback: DialogClickListener?) : DialogBuilder {
            dialog.hasMessage = true
            dialog.message = message
            if (intMessage != null){
                dialog.message = dialog.context?.getString(intMessage)
            }
            dialog.messageCallback = callback
            return this
        }

        /**
         * The button is enabled unless the caller passes false; intPositiveText overrides
         * positiveText.
         */
        fun setPositiveButton(intPositiveText: Int? = null, positiveText: String? = null, enabled: Boolean = true, callback: ButtonCallback? = null) : DialogBuilder {
            dialog.hasPositive = true
            dialog.positiveEnabled = enabled
            dialog.positiveText = positiveText
            if (intPositiveText != null){
                dialog.positiveText = dialog.context?.getString(intPositiveText)
            }
            dialog.positiveCallback = callback
            return this
        }

        fun setNegativeButton(intNegativeText: Int? = null, negativeText: String? = null, callback: ButtonCallback? = null) : DialogBuilder {
            dialog.hasNegative = true
            dialog.negativeText = negativeText
            if (intNegativeText != null) {
                dialog.negativeText = dialog.context?.getString(intNegativeText)
            }
            dialog.negativeCallback = callback
            return this
        }

        fun setCustomView(margin: Int?, view: View?, wrap: Boolean): DialogBuilder {
            dialog.hasCustomView = true
            dialog.customView = view
            dialog.customViewMargin = margin
            dialog.customViewWrap = wrap
            return this
        }

        /**
         * Only one dismiss callback is kept, and a later call replaces the earlier one.
         */
        fun setOnDismissListener(listener: DismissCallback): DialogBuilder{
            dialog.hasDismiss = true
            dialog.dismissCallback = listener
            return this
        }

        fun setOnShowListener(listener: ShowCallback): DialogBuilder{
            dialog.hasShow = true
            dialog.showCallback = listener
            return this
        }
    }



}
