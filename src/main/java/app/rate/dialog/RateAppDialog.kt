/*
 * Shows a modal rating dialog and routes the chosen star count to one RateListener method. show
 * inflates and styles the view, fills a DialogBuilder, turns it into a MaterialDialog, then wires
 * the button and rating listeners. The rate button stays disabled until the rating is non-zero.
 */
package app.rate.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import app.dialog.builder.DialogBuilder
import app.dialog.builder.DismissCallback
import app.dialog.builder.ShowCallback
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.ModalDialog
import com.afollestad.materialdialogs.callbacks.onDismiss
import com.afollestad.materialdialogs.callbacks.onShow
import com.afollestad.materialdialogs.customview.customView
import me.zhanghai.android.materialratingbar.MaterialRatingBar

object RateAppDialog {

    @JvmStatic
    fun show(context: Context?, txt: String?, listener: RateListener) {
        // A null context returns before anything is inflated, so no listener method runs.
        if (context == null) return
        var dialog: MaterialDialog? = null
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_five_star, null, false)
        val nowRate = view.findViewById<TextView>(R.id.fivestar_rate_now)
        val later = view.findViewById<TextView>(R.id.fivestar_later)
        val title = view.findViewById<TextView>(R.id.fivestar_title)
        val des2 = view.findViewById<TextView>(R.id.fivestar_des)
        val des = context.resources.getString(R.string.dialog_fivestar_msg)
        // Only the first '5' is highlighted. With '5' at index 10, the color and bold spans cover
        // 10 to 11. With no '5', indexOf gives -1 and the text stays plain.
        val starT = des.indexOf("5")
        val ssb = SpannableStringBuilder(des)
        if (starT >= 0) {
            val `val` = Color.parseColor("#FFB323")
            val colorSpan = ForegroundColorSpan(`val`)
            ssb.setSpan(colorSpan, starT, starT + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            ssb.setSpan(StyleSpan(Typeface.BOLD), starT, starT + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        des2.text = ssb
        // A null or empty txt keeps the layout's own title.
        if (!TextUtils.isEmpty(txt)) title.text = txt
        val rateFive = view.findViewById<View>(R.id.fivestar_rate) as MaterialRatingBar
        nowRate?.isEnabled = false
        nowRate?.setBackgroundResource(R.drawable.shape_disable_button_6dp_bg)
        // This one-element array is a mutable flag shared by the lambdas: the rate button sets it
        // and the dismiss listener reads it.
        val positiveClicked = booleanArrayOf(false)

        val builder = DialogBuilder().apply {
            this.context = context
            // Touching outside does not close the dialog. Back-press cancel still follows
            // builder.cancelable, which stays true.
            canceledOnTouchOutside = false
            hasCustomView = true
            customView = view
            customViewId = null
            wrapInScrollView = true
            hasShowListener = true
            showListener = DialogBuilder.ShowListener { listener.onShown() }
            hasDismissListener = true
            // Reads the click flag but takes no further action.
            dismissListener = DialogBuilder.DismissListener { positiveClicked[0] }
        }
        if (builder.context != null) {
            // If building or showing throws, dialog stays null. The views are still wired, but
            // nothing gets dismissed.
            try {
                dialog = MaterialDialog(builder.context!!, ModalDialog).apply {
                    if (builder.hasCustomView) customView(builder.customViewId, builder.customView, builder.wrapInScrollView)
                    if (builder.hasDismissListener) {
                        onDismiss(DismissCallback(builder))
                    }
                    if (builder.hasShowListener) onShow(ShowCallback(builder))
                    this.cancelable(builder.cancelable)
                    this.cancelOnTouchOutside(builder.canceledOnTouchOutside)
                    show()
                }
            } catch (_: Exception) {
                dialog = null
            }
        }
        // This gives the click lambdas a fixed reference, since dialog is a var.
        val current = dialog
        nowRate.setOnClickListener {
            positiveClicked[0] = true
            current?.takeIf { it.isShowing }?.dismiss()
            // Progress 1 to 5 calls the matching listener method, and any other value calls none.
            // The dialog is dismissed first.
            when (rateFive.progress) {
                1 -> listener.onOneStar()
                2 -> listener.onTwoStars()
                3 -> listener.onThreeStars()
                4 -> listener.onFourStars()
                5 -> listener.onFiveStars()
            }
        }
        // Enables the rate button with the theme background once the rating leaves 0, and disables
        // it again at 0.
        rateFive.setOnRatingChangeListener { ratingBar, _ ->
            if (ratingBar.progress == 0) {
                nowRate.isEnabled = false
                nowRate.setBackgroundResource(R.drawable.shape_disable_button_6dp_bg)
            } else {
                nowRate.isEnabled = true
                nowRate.setBackgroundResource(R.drawable.shape_theme_button_bg)
            }
        }
        later.setOnClickListener {
            // onLater fires only while the dialog exists and is showing, so a tap after dismissal
            // reports nothing.
            current?.takeIf { it.isShowing }?.let {
                it.dismiss()
                listener.onLater()
            }
        }
    }

    interface RateListener {
        fun onShown()
        fun onFiveStars()
        fun onFourStars()
        fun onThreeStars()
        fun onTwoStars()
        fun onOneStar()
        fun onLater()
    }
}
