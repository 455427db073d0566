/*
 * Resolves colors from theme attributes or color resources and applies them to a text view's text
 * and hint. applyTextColors calls resolveColor with attributes only.
 */
package app.dialog.util

import android.content.Context
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

object ThemeColors {
    fun resolveColor(
        context: Context,
        @ColorRes colorRes: Int? = null,
        @AttrRes attr: Int? = null,
        fallback: (() -> Int)? = null,
    ): Int {
        // An attribute takes precedence over colorRes. A resolved 0 counts as unset: it returns
        // fallback() when one is given, and 0 otherwise.
        if (attr != null) {
            val typedArray = context.theme.obtainStyledAttributes(intArrayOf(attr))
            return try {
                val color = typedArray.getColor(0, 0)
                if (color == 0 && fallback != null) fallback() else color
            } finally {
                // Recycling in finally releases the styled array even if getColor or fallback
                // throws.
                typedArray.recycle()
            }
        }
        return ContextCompat.getColor(context, colorRes ?: 0)
    }

    fun applyTextColors(
        view: TextView?,
        context: Context,
        @AttrRes textColorAttr: Int?,
        @AttrRes hintColorAttr: Int?,
    ) {
        if (view == null || (textColorAttr == null && hintColorAttr == null)) {
            return
        }

        textColorAttr?.let { attr ->
            val color = resolveColor(context, attr = attr)
            // A result of 0 leaves the view's current color unchanged, so an unresolved attribute
            // has no effect.
            if (color != 0) {
                view.setTextColor(color)
            }
        }
        hintColorAttr?.let { attr ->
            val color = resolveColor(context, attr = attr)
            if (color != 0) {
                view.setHintTextColor(color)
            }
        }
    }
}
