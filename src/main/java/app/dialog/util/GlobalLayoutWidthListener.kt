package app.dialog.util

import android.view.View
import android.view.ViewTreeObserver

/**
 * Calls [callback] whenever the view is laid out with a new non-zero size and
 * unregisters itself once the width no longer changes.
 */
class GlobalLayoutWidthListener(
    val view: View,
    val callback: (View) -> Unit,
) : ViewTreeObserver.OnGlobalLayoutListener {
    var lastWidth: Int? = null

    override fun onGlobalLayout() {
        val previousWidth = lastWidth
        // The first pass never unregisters because lastWidth is still null. A later pass at an
        // unchanged width ends listening.
        if (previousWidth != null && previousWidth == view.measuredWidth) {
            view.viewTreeObserver.removeOnGlobalLayoutListener(this)
            return
        }

        // Zero-size passes leave lastWidth untouched, so the listener stays registered until a
        // real size arrives.
        if (view.measuredWidth > 0 && view.measuredHeight > 0 && lastWidth != view.measuredWidth) {
            lastWidth = view.measuredWidth
            callback(view)
        }
    }
}
