/*
 * Shows the saved history of created codes in a RecyclerView, with a selection mode for bulk
 * deletion and a popup menu of actions on each row. initView sets up the toolbar, adapter and
 * pull-to-refresh, then calls loadHistory. The query runs in loadHistoryTask through
 * App.instance.executeIo, and the result comes back on the UI thread to updateHistoryList, which
 * fills the adapter and sets the EmptyLayout status. The adapter's selectionMode flag holds the
 * selection state; the toolbar buttons, back press and onStateChanged change it, and
 * setToolbarMode redraws the toolbar from checkedCount.
 */
package qrcodegenerator.qrcreator.qrmaker.createqrcode.activity

import android.content.Context
import android.content.Intent
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.my.hi.scan.client.R
import qrcodegenerator.qrcreator.qrmaker.createqrcode.App
import app.resource.ids.ViewIds
import qrcodegenerator.qrcreator.qrmaker.createqrcode.ui.adapter.HistoryAdapter
import app.analytics.Analytics
import qrcodegenerator.qrcreator.qrmaker.createqrcode.base.BaseActivity
import qrcodegenerator.qrcreator.qrmaker.createqrcode.callback.DeleteHistoryCallback
import scan.app.shared.core.callback.HistoryToolbarClickListener as ToolbarBackListener
import scan.app.shared.core.callback.HistoryToolbarRightClickListener as ToolbarRightListener
import app.history.AppDatabase
import app.history.delete.HistoryDeleter
import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.History
import app.qrcode.render.CodeBeanCache
import app.qrcode.render.QrShareUtils
import app.qrcode.render.PopupMenuHelper
import app.qrcode.render.TextActions
import app.qrcode.render.event.EventMessage
import qrcodegenerator.qrcreator.qrmaker.createqrcode.view.EmptyLayout
import qrcodegenerator.qrcreator.qrmaker.createqrcode.view.ToolbarMenuOptions
import qrcodegenerator.qrcreator.qrmaker.createqrcode.view.ToolbarView

class HistoryCreateActivity : BaseActivity(), ToolbarMenuOptions {

    /**
     * Stays null until initView runs; updateHistoryList, onRight1Clicked, onRight2Clicked and
     * onStateChanged all return or skip while it is null.
     */
    var adapter: HistoryAdapter? = null
    /**
     * In this class only onSelectionCountChanged writes this. setToolbarMode(true) passes it as
     * the format argument of the selection title.
     */
    var checkedCount = 0

    override fun getResID(): Int {
        return R.layout.c5
    }

    /**
     * The adapter gets its listener before it is attached to the RecyclerView, and the first load
     * starts only after the refresh layout exists, because updateStatus also drives that layout's
     * spinner.
     */
    override fun initView(view: View) {
        findViewById<EmptyLayout>(ViewIds.empty_layout).setEmptyResId(R.string.e6, R.drawable.ly)
        findViewById<ToolbarView>(ViewIds.toolbar).setToolbarTitle(R.string.c1)
        findViewById<ToolbarView>(ViewIds.toolbar).setWhiteStyle()
        setToolbarMode(false)
        findViewById<ToolbarView>(ViewIds.toolbar).setOnToolbarClickListener(ToolbarBackListener(this))
        findViewById<ToolbarView>(ViewIds.toolbar).setOnToolbarRightClickListener(ToolbarRightListener(this))
        adapter = HistoryAdapter()
        adapter?.listener = HistoryItemListener(this)
        findViewById<RecyclerView>(ViewIds.history_recyclerview).layoutManager = LinearLayoutManager(App.instance)
        findViewById<RecyclerView>(ViewIds.history_recyclerview).setNestedScrollingEnabled(false)
        findViewById<RecyclerView>(ViewIds.history_recyclerview).adapter = adapter
        // The first laid-out child sits at top 0 when the list rests at its start. A child at top
        // -12 means the list is scrolled, and refresh stays off until the user scrolls back.
        findViewById<RecyclerView>(ViewIds.history_recyclerview).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Pull-to-refresh only while the list is scrolled to the top
                findViewById<SwipeRefreshLayout>(ViewIds.refresh_layout).isEnabled = recyclerView.childCount == 0
                        || recyclerView.getChildAt(0).top >= 0
            }
        })
        findViewById<SwipeRefreshLayout>(ViewIds.refresh_layout).setColorSchemeColors(ContextCompat.getColor(App.instance, R.color.ba))
        // A pull runs the same load path. The spinner stops because the load ends in STATUS_HIDE
        // or STATUS_NO_DATA, and updateStatus calls setRefreshing(false) for any status other than
        // STATUS_LOADING_HIDE.
        findViewById<SwipeRefreshLayout>(ViewIds.refresh_layout).setOnRefreshListener { loadHistory() }
        // The list starts in STATUS_LOADING before the first load, and the load then replaces it
        // with STATUS_HIDE or STATUS_NO_DATA.
        updateStatus(EmptyLayout.STATUS_LOADING)
        loadHistory()
    }

    /**
     * Only the database read runs inside loadHistoryTask. The adapter and views are updated later
     * through runOnUiThread in loadHistoryInBackground.
     */
    fun loadHistory() {
        App.instance.executeIo(loadHistoryTask)
    }

    /**
     * Built once when the activity is constructed, then reused by every load and refresh, so every
     * query reports to this same activity.
     */
    val loadHistoryTask = Runnable { loadHistoryInBackground(this@HistoryCreateActivity) }

    /**
     * In selection mode, Back leaves selection mode and restores the normal toolbar through
     * onStateChanged, instead of closing the screen.
     */
    override fun onBackPressed() {
        if (getCheckMode()) {
            onStateChanged(false)
            return
        }
        super.onBackPressed()
    }

    /**
     * Only an event with code 1005 reloads the list; every other code is ignored here.
     */
    override fun onEvent(info: EventMessage) {
        if (info.code == 1005) {
            loadHistory()
        }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Toggles select-all while in selection mode. With 4 items and {1} selected, it adds 0, 2 and
     * 3 to give all 4; a second tap clears the set. Outside selection mode no rows change, but the
     * event is still logged.
     */
    override fun onRight1Clicked() {
        if (adapter != null) {
            if (adapter!!.selectionMode) {
                if (adapter!!.selectedPositions.size != adapter!!.itemCount) {
                    for (position in 0 until adapter!!.itemCount) {
                        if (!adapter!!.selectedPositions.contains(position)) {
                            adapter!!.selectedPositions.add(position)
                        }
                    }
                } else {
                    adapter!!.selectedPositions.clear()
                }
                adapter!!.notifyDataSetChanged()
            }
            Analytics.getInstance2().logEvent("create_history_deleted_all")
        }
    }

    /**
     * The same button enters selection mode first, since setToolbarMode shows it in both modes. A
     * second tap sends the selected rows to the delete confirmation. Rows go in the iteration
     * order of selectedPositions, and an empty selection gives an empty list.
     */
    override fun onRight2Clicked() {
        if (adapter == null) {
            return
        }
        if (adapter!!.selectionMode) {
            val historyList: MutableList<History> = ArrayList()
            for (position in adapter!!.selectedPositions) {
                historyList.add(adapter!!.histories[position!!])
            }
            HistoryDeleter.sharedInstance.confirmDelete(this@HistoryCreateActivity, 0, historyList, DeleteHistoryCallback(this))
        } else {
            adapter!!.setSelectionMode(true)
            Analytics.getInstance2().logEvent("create_history_deleted")
        }
    }

    /**
     * Returns early when the mode already matches, so the toolbar is not redrawn for nothing.
     * Otherwise the adapter and the toolbar switch together.
     */
    override fun onStateChanged(checkMode: Boolean) {
        if (adapter != null) {
            if (adapter!!.selectionMode == checkMode) {
                return
            }
            adapter!!.setSelectionMode(checkMode)
            setToolbarMode(checkMode)
        }
    }

    /**
     * Passes adapter callbacks to the activity it holds, and reads and writes that activity's
     * adapter and checkedCount.
     */
    class HistoryItemListener(private val activity: HistoryCreateActivity) : HistoryAdapter.CoverAdapterListener {
        /**
         * Sets only the adapter's mode. Unlike onStateChanged, it does not call setToolbarMode
         * itself.
         */
        override fun onItemLongClick() {
            activity.adapter?.setSelectionMode(true)
        }

        /**
         * Stores the details in CodeBeanCache as well as in the code_bean_json extra. If the first
         * startActivity throws, the catch branch launches again with the same extras minus
         * code_bean_json, and the details are left only in the cache. If the retry also throws,
         * the exception escapes and the click event is not logged.
         */
        override fun onItemClick(view: View, history: History) {
            if (activity.isFinishing) return
            CodeBeanCache.codeBeanJson = history.details
            try {
                val intent = Intent(activity, CreateResultActivity::class.java)
                intent.putExtra("type", QrShareUtils.getResultTypeName(history))
                intent.putExtra("text", history.rawText)
                intent.putExtra("history_id", history.id)
                intent.putExtra("history_time", history.time)
                intent.putExtra("from", "create_history")
                intent.putExtra("code_bean_json", history.details)
                activity.startActivity(intent)
            } catch (e: Exception) {
                // Retry without the code bean extra
                val intent = Intent(activity, CreateResultActivity::class.java)
                intent.putExtra("type", QrShareUtils.getResultTypeName(history))
                intent.putExtra("text", history.rawText)
                intent.putExtra("history_id", history.id)
                intent.putExtra("history_time", history.time)
                intent.putExtra("from", "create_history")
                activity.startActivity(intent)
            }
            Analytics.getInstance2().logEvent("create_history_click")
        }

        /**
         * Always passes true, so any reported count, zero included, shows the selection toolbar
         * with that number in the title.
         */
        override fun onSelectionCountChanged(count: Int) {
            activity.checkedCount = count
            activity.setToolbarMode(true)
        }

        /**
         * The popup is anchored to the tapped view and uses that view's context. Its item clicks
         * go to handleMenuItem with this row's History.
         */
        override fun onActionClick(view: View, history: History) {
            val menuItemClickListener = PopupMenuListener(history)
            val context: Context = view.context
            PopupMenuHelper.showMenu(context, view, R.menu.a, menuItemClickListener)
            Analytics.getInstance2().logEvent("create_history_dot")
        }

        /**
         * An inner class, so it can reach the enclosing listener's activity.
         */
        private inner class PopupMenuListener(private val history: History) : PopupMenu.OnMenuItemClickListener {
            override fun onMenuItemClick(item: MenuItem): Boolean {
                return handleMenuItem(activity, history, item)
            }
        }
    }

    /**
     * A null adapter counts as not being in selection mode.
     */
    override fun getCheckMode(): Boolean {
        return adapter?.selectionMode == true
    }

    fun updateStatus(status: Int) {
        // The nullable lookup guards against a call made before the layout is set or after it is
        // gone. STATUS_LOADING_HIDE is the only one that shows the refresh spinner.
        if (findViewById<EmptyLayout?>(ViewIds.empty_layout) != null) {
            findViewById<EmptyLayout>(ViewIds.empty_layout).emptyStatus = status
            findViewById<SwipeRefreshLayout>(ViewIds.refresh_layout).setRefreshing(status == EmptyLayout.STATUS_LOADING_HIDE)
        }
    }

    /**
     * Both layouts keep the back button and right button 2 and hide the billing button. Only
     * selection mode shows right button 1 and the counted title; normal mode goes back to the
     * fixed title string.
     */
    fun setToolbarMode(enabled: Boolean) {
        if (enabled) {
            findViewById<ToolbarView>(ViewIds.toolbar).setToolbarTitle(App.instance.getString(R.string.l1, checkedCount))
            findViewById<ToolbarView>(ViewIds.toolbar).setToolbarBackShow(true)
            findViewById<ToolbarView>(ViewIds.toolbar).setToolbarRightBtn1Show(true)
            findViewById<ToolbarView>(ViewIds.toolbar).setToolbarRightBtn2Show(true)
            findViewById<ToolbarView>(ViewIds.toolbar).setToolbarRightBtnBillingShow(false)
        } else {
            findViewById<ToolbarView>(ViewIds.toolbar).setToolbarTitle(R.string.c1)
            findViewById<ToolbarView>(ViewIds.toolbar).setToolbarBackShow(true)
            findViewById<ToolbarView>(ViewIds.toolbar).setToolbarRightBtn1Show(false)
            findViewById<ToolbarView>(ViewIds.toolbar).setToolbarRightBtn2Show(true)
            findViewById<ToolbarView>(ViewIds.toolbar).setToolbarRightBtnBillingShow(false)
        }
    }

    companion object {
        /**
         * A null adapter means the view was never initialised, so the result is dropped. An empty
         * result installs a fresh empty list, so no stale rows stay visible, and then switches the
         * empty layout to STATUS_NO_DATA.
         */
        private fun updateHistoryList(activity: HistoryCreateActivity, historyList: List<History>) {
            if (activity.adapter == null) {
                return
            }
            if (!historyList.isEmpty()) {
                activity.adapter?.setHistories(historyList)
                activity.updateStatus(EmptyLayout.STATUS_HIDE)
            } else {
                activity.adapter?.setHistories(ArrayList())
                activity.updateStatus(EmptyLayout.STATUS_NO_DATA)
            }
        }

        /**
         * Runs on the executor thread and calls the synchronous DAO query, with history type fixed
         * at 3. The isFinishing check happens before the result is posted. If the activity
         * finishes after the check, updateHistoryList still runs on the UI thread.
         */
        private fun loadHistoryInBackground(activity: HistoryCreateActivity) {
            val historyList: List<History> = AppDatabase.getInstance().historyDao.getByHistoryTypeSync(3)
            if (!activity.isFinishing) {
                activity.runOnUiThread { updateHistoryList(activity, historyList) }
            }
        }

        /**
         * Handles four menu ids; any other id does nothing. It returns true in every case, so each
         * click counts as consumed.
         */
        @JvmStatic fun handleMenuItem(activity: HistoryCreateActivity, history: History, item: MenuItem): Boolean {
            when (item.itemId) {
                // Opens the result screen the same way as a row tap: same extras, same retry
                // without code_bean_json, and the same isFinishing guard. It logs a different
                // event.
                R.id.mo -> {
                    if (!activity.isFinishing) {
                        CodeBeanCache.codeBeanJson = history.details
                        try {
                            val intent = Intent(activity, CreateResultActivity::class.java)
                            intent.putExtra("type", QrShareUtils.getResultTypeName(history))
                            intent.putExtra("text", history.rawText)
                            intent.putExtra("history_id", history.id)
                            intent.putExtra("history_time", history.time)
                            intent.putExtra("from", "create_history")
                            intent.putExtra("code_bean_json", history.details)
                            activity.startActivity(intent)
                        } catch (e: Exception) {
                            val intent = Intent(activity, CreateResultActivity::class.java)
                            intent.putExtra("type", QrShareUtils.getResultTypeName(history))
                            intent.putExtra("text", history.rawText)
                            intent.putExtra("history_id", history.id)
                            intent.putExtra("history_time", history.time)
                            intent.putExtra("from", "create_history")
                            activity.startActivity(intent)
                        }
                        Analytics.getInstance2().logEvent("create_history_view")
                    }
                }
                // Deleting one row uses the same confirmDelete call as the bulk delete, with a
                // one-item list and the same 0 argument.
                R.id.lu -> {
                    val list = ArrayList<History>()
                    list.add(history)
                    HistoryDeleter.sharedInstance.confirmDelete(activity, 0, list, DeleteHistoryCallback(activity))
                    Analytics.getInstance2().logEvent("create_history_delete")
                }
                R.id.mi -> {
                    TextActions.share(activity, history)
                    Analytics.getInstance2().logEvent("create_history_share")
                }
                // The edit screen gets only type, text, the crehis_edit source tag and the
                // details, with no history_id or history_time. The Intent is built on App.instance
                // but started from the activity. It uses the same retry without code_bean_json if
                // the first launch throws.
                R.id.lw -> {
                    CodeBeanCache.codeBeanJson = history.details
                    try {
                        val intent = Intent(App.instance, EditActivity2::class.java)
                        intent.putExtra("type", QrShareUtils.getResultTypeName(history))
                        intent.putExtra("text", history.rawText)
                        intent.putExtra("from", "crehis_edit")
                        intent.putExtra("code_bean_json", history.details)
                        activity.startActivity(intent)
                    } catch (e: Exception) {
                        val intent = Intent(App.instance, EditActivity2::class.java)
                        intent.putExtra("type", QrShareUtils.getResultTypeName(history))
                        intent.putExtra("text", history.rawText)
                        intent.putExtra("from", "crehis_edit")
                        activity.startActivity(intent)
                    }
                    Analytics.getInstance2().logEvent("create_history_edit")
                }
            }
            return true
        }
    }
}
