/*
 * Shows a popup menu inflated from a menu resource on an anchor view. Item icons are forced
 * visible except for the ur, ar and fa languages. A one-shot preparer stored in mPopupMenuPreparer
 * can customize the next menu before it appears.
 */
package app.qrcode.render

import android.content.Context
import android.view.View
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.widget.PopupMenu

object PopupMenuHelper {

    @JvmField
    var mPopupMenuPreparer: MenuPreparer? = null

    fun showMenu(context: Context, anchorView: View, menuResId: Int, listener: PopupMenu.OnMenuItemClickListener) {
        val popupMenu = PopupMenu(context, anchorView)
        popupMenu.menuInflater.inflate(menuResId, popupMenu.menu)

        val languageCode = DeviceUtils.getLanguageCode()
        if (languageCode != "ur" && languageCode != "ar" && languageCode != "fa") {
            // setOptionalIconsVisible exists only on MenuBuilder, so the type check guards against
            // other Menu implementations.
            if (popupMenu.menu is MenuBuilder) {
                (popupMenu.menu as MenuBuilder).setOptionalIconsVisible(true)
            }
        }

        if (mPopupMenuPreparer != null) {
            mPopupMenuPreparer!!.prepare(popupMenu)
        }
        // The preparer is cleared after every show, so it applies to exactly one menu and must be
        // set just before calling showMenu.
        mPopupMenuPreparer = null

        popupMenu.setOnMenuItemClickListener(listener)
        popupMenu.setOnDismissListener(null)
        popupMenu.show()
    }

    fun interface MenuPreparer {
        fun prepare(menu: PopupMenu)
    }
}
