/*
 * Handles taps, long presses and selection-count changes from FavTemplateAdapter for
 * FavTemplateActivity. A tap caches the item's details in CodeBeanCache and opens
 * ChooseTypeActivity with "from" set to "fav_edit". A long press shows popup menu R.menu.d through
 * FavTemplateMenuListener, and onMenuItemClick handles its delete, edit and share ids.
 * Selection-count changes write the count into the activity and redraw its toolbar in check mode.
 * Taps and edits are skipped once the activity is finishing.
 */
package qrcodegenerator.qrcreator.qrmaker.createqrcode.activity

import android.content.Intent
import android.view.MenuItem
import android.view.View
import com.my.hi.scan.client.R
import qrcodegenerator.qrcreator.qrmaker.createqrcode.ui.adapter.FavTemplateAdapter
import app.analytics.Analytics
import app.dialog.FavTemplateMenuListener
import app.qrcode.render.CodeBeanCache
import app.qrcode.render.PopupMenuHelper
import app.qrcode.render.TextActions
import qrcodegenerator.qrcreator.qrmaker.createqrcode.App
import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.History

class FavTemplateItemListener(private val activity: FavTemplateActivity) : FavTemplateAdapter.HistoryListener {

    override fun onItemClick(v: View, history: History) {
        if (!activity.isFinishing) {
            val appContext = App.instance
            // The details are cached before the intent is built. If building or starting the
            // intent with the JSON extra throws, the code starts it again without that extra,
            // leaving only the cached copy.
            CodeBeanCache.codeBeanJson = history.details
            try {
                val intent = Intent(appContext, ChooseTypeActivity::class.java)
                intent.putExtra("code_bean_json", history.details)
                intent.putExtra("from", "fav_edit")
                activity.startActivity(intent)
            } catch (e: Exception) {
                val intent = Intent(appContext, ChooseTypeActivity::class.java)
                intent.putExtra("from", "fav_edit")
                activity.startActivity(intent)
            }
            Analytics.getInstance2().logEvent("favorites_click")
        }
    }

    override fun onItemLongClick(v: View, history: History) {
        val listener = FavTemplateMenuListener(activity, history)
        // The menu listener is bound to this one history, so the menu action applies to the item
        // that was pressed.
        PopupMenuHelper.showMenu(v.context, v, R.menu.d, listener)
        Analytics.getInstance2().logEvent("favorite_press_show")
    }

    override fun onSelectionCountChanged(selectedCount: Int) {
        activity.selectedCount = selectedCount
        // Every count change forces the toolbar into check mode so the title shows the new count.
        // Example: a count of 2 makes the title R.string.l1 formatted with 2.
        activity.setCheckMode(true)
    }

    companion object {

        // Handles the long-press popup menu of a favorite.
        @JvmStatic
        fun onMenuItemClick(activity: FavTemplateActivity, history: History, item: MenuItem): Boolean {
            val itemId = item.itemId
            // Delete wraps the single history in a list so it goes through the same
            // activity.delete confirmation as bulk deletion.
            if (itemId == R.id.lu) {
                val historyList = ArrayList<History>()
                historyList.add(history)
                activity.delete(historyList)
                Analytics.getInstance2().logEvent("favorite_press_delete")
            } else if (itemId == R.id.lw) {
                // Edit follows the same route as a tap, including the fallback without the JSON
                // extra, but logs its own analytics event.
                if (!activity.isFinishing) {
                    val appContext = App.instance
                    CodeBeanCache.codeBeanJson = history.details
                    try {
                        val intent = Intent(appContext, ChooseTypeActivity::class.java)
                        intent.putExtra("code_bean_json", history.details)
                        intent.putExtra("from", "fav_edit")
                        activity.startActivity(intent)
                    } catch (e: Exception) {
                        val intent = Intent(appContext, ChooseTypeActivity::class.java)
                        intent.putExtra("from", "fav_edit")
                        activity.startActivity(intent)
                    }
                    Analytics.getInstance2().logEvent("favorite_press_edit")
                }
            } else if (itemId == R.id.mi) {
                TextActions.share(activity, history)
                Analytics.getInstance2().logEvent("favorite_press_share")
            }
            // Returns true for every id, unmatched ones included, so each menu click is reported
            // as handled.
            return true
        }
    }
}
