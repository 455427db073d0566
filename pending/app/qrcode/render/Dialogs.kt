package app.qrcode.render

import android.content.Context
import android.view.View

//The dialog builder class
class Dialogs {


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

    var context: Context? = null

    //Callback interfaces
    fun interface DialogClickListener {
        fun onMessage(dialog: b.a.a.q.a)
    }

    fun interface ButtonCallback {
        fun onClick(dialog: b.a.a.e_2)
    }

    fun interface DismissCallback {
        fun onDismissed(dialog: b.a.a.e_2)
    }

    fun interface ShowCallback {
        fun onShown(dialog: b.a.a.e_2)
    }

    /**
     * Returns null and shows nothing if context is null or any step throws. Callers must handle
     * null.
     */
    fun build() : b.a.a.e_2? {
        try {
            // Each section is applied only when its has* flag was set by the builder.
            context ?: return null
            //Instantiate the dialog
            val qrDialog = b.a.a.e_2(context!!, b.a.a.a.a)

            if (hasTitle){
                b.a.a.e_2.a(qrDialog, null, title, 1)
            }

            if (hasMessage){
                // These lambdas read the callback fields when invoked, so changing a callback
                // after build still takes effect.
                b.a.a.e_2.a(qrDialog, null, message, { settings: b.a.a.q.a -> messageCallback?.onMessage(settings) }, 1)
            }

            if (hasCustomView){
                b.a.a.l_2.a(qrDialog, customViewMargin, customView, customViewWrap, false, false, false, 56)
            }

            if (hasPositive){
                b.a.a.e_2.c(qrDialog, null, positiveText, { dialog: b.a.a.e_2 -> positiveCallback?.onClick(dialog) }, 1)
                // Runs right after the positive button is added, so the enabled state applies to
                // that button.
                b.a.a.l_2.a(qrDialog, b.a.a.m_2.POSITIVE).setEnabled(positiveEnabled)
            }

            if (hasNegative){
                b.a.a.e_2.b(qrDialog, null, negativeText, { dialog: b.a.a.e_2 -> negativeCallback?.onClick(dialog) }, 1)
            }

            if (hasDismiss){
                qrDialog.j_3.add({ dialog: b.a.a.e_2 -> dismissCallback?.onDismissed(dialog) })
                qrDialog.setOnDismissListener(b.a.a.n.a(qrDialog))
            }

            if (hasShow){
                b.a.a.l_2.a(qrDialog, { dialog: b.a.a.e_2 -> showCallback?.onShown(dialog) })
            }
            // Cancel settings are applied before show, so they hold from the first frame.
            qrDialog.b(cancelable)
            qrDialog.a(canceledOnTouchOutside)
            qrDialog.show()
            return qrDialog
        }
        catch (e: Exception){
            return null
        }

    }

    //Builder class to configure the dialog
    class DialogBuilder(context: Context){
        val dialog = Dialogs()
        init {
            dialog.context = context
        }

        fun setTitle(intTitle: Int? = null, title: String? = null) : DialogBuilder{
            dialog.hasTitle = true
            dialog.title = title
            // A resource id overrides the string argument when both are given. For example,
            // setTitle(R.string.x, "y") shows the text of R.string.x.
            if (intTitle != null) {
                dialog.title = dialog.context?.getString(intTitle)
            }
            return this
        }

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
         * The enabled flag is stored here and applied only to the positive button at build time.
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
