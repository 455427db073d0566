/*
 * Shows saved scan history records (history type 1) in a list, with pull-to-refresh, an empty or
 * loading placeholder and a selection mode for deleting several records at once. Every reload runs
 * reloadTask on the IO executor; it queries the database synchronously and posts the list back to
 * the UI thread, where showHistoryList fills the adapter and sets the placeholder state. Selection
 * mode is held in the adapter's selectionMode flag, and the toolbar buttons enter it, leave it,
 * select all or none, or start a confirmed delete through HistoryDeleter. Adapter callbacks report
 * the selected count into selectedCount for the toolbar title. Item taps open ResultActivity, and
 * each row's popup menu is handled by onItemMenuSelected.
 */
package qrcodegenerator.qrcreator.qrmaker.createqrcode.activity

import android.content.Intent
import android.view.MenuItem
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.my.hi.scan.client.R
import qrcodegenerator.qrcreator.qrmaker.createqrcode.App
import qrcodegenerator.qrcreator.qrmaker.createqrcode.base.BaseActivity
import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.History
import qrcodegenerator.qrcreator.qrmaker.createqrcode.view.EmptyLayout
import qrcodegenerator.qrcreator.qrmaker.createqrcode.view.ToolbarMenuOptions
import qrcodegenerator.qrcreator.qrmaker.createqrcode.view.ToolbarView
import app.resource.ids.ViewIds
import qrcodegenerator.qrcreator.qrmaker.createqrcode.ui.adapter.HistoryIconAdapter
import app.analytics.Analytics
import app.dialog.HistoryScanMenuListener
import scan.app.shared.core.callback.HistoryDeleteCallback
import scan.app.shared.core.callback.HistoryToolbarClickListener
import scan.app.shared.core.callback.HistoryToolbarRightClickListener
import app.history.AppDatabase
import app.history.delete.HistoryDeleter
import app.result.handler.ResultHandler
import app.qrcode.render.CodeBeanCache
import app.qrcode.render.PopupMenuHelper
import app.qrcode.render.event.EventMessage

class HistoryScanActivity : BaseActivity(), ToolbarMenuOptions {

    /**
     * One Runnable is reused for every reload, so the first load, pull-to-refresh and the 1004
     * event all run the same query path.
     */
    val reloadTask = Runnable { queryHistoryAndShow(this) }
    var adapter: HistoryIconAdapter? = null

    /**
     * Last count reported by the adapter through onSelectionCountChanged; it is only read when
     * formatting the selection-mode toolbar title.
     */
    var selectedCount = 0

    override fun initView(view: View?) {
        findViewById<EmptyLayout>(ViewIds.empty_layout).setEmptyResId(R.string.e7, R.drawable.ly)
        findViewById<ToolbarView>(ViewIds.toolbar).setToolbarTitle(R.string.ir)
        findViewById<ToolbarView>(ViewIds.toolbar).setWhiteStyle()
        updateToolbarForMode(false)
        findViewById<ToolbarView>(ViewIds.toolbar).setOnToolbarClickListener(HistoryToolbarClickListener(this))

        findViewById<ToolbarView>(ViewIds.toolbar).setOnToolbarRightClickListener(HistoryToolbarRightClickListener(this))

        adapter = HistoryIconAdapter()

        adapter?.listener = HistoryItemListener(this)
        findViewById<RecyclerView>(ViewIds.history_recyclerview).layoutManager =
            LinearLayoutManager(App.instance)
        findViewById<RecyclerView>(ViewIds.history_recyclerview).isNestedScrollingEnabled = false
        findViewById<RecyclerView>(ViewIds.history_recyclerview).adapter = adapter
        findViewById<RecyclerView>(ViewIds.history_recyclerview).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // pull-to-refresh only while the list is scrolled to the top
                findViewById<SwipeRefreshLayout>(ViewIds.refresh_layout).isEnabled =
                    (recyclerView.childCount == 0 || recyclerView.getChildAt(0).top >= 0)
            }
        })
        findViewById<SwipeRefreshLayout>(ViewIds.refresh_layout).setColorSchemeColors(
            ContextCompat.getColor(
                App.instance,
                R.color.ba
            )
        )
        findViewById<SwipeRefreshLayout>(ViewIds.refresh_layout).setOnRefreshListener {
            refreshHistory(this)
        }
        // The loading state is shown before the async query starts; showHistoryList later replaces
        // it with STATUS_HIDE or STATUS_NO_DATA.
        setEmptyState(EmptyLayout.STATUS_LOADING)
        loadHistoryAsync()
    }

    fun loadHistoryAsync() {
        App.instance.executeIo(reloadTask)
    }

    /**
     * The refresh spinner stays on only for STATUS_LOADING_HIDE; every other status, including the
     * STATUS_LOADING used at start, turns it off.
     */
    fun setEmptyState(status: Int) {
        if (findViewById<EmptyLayout>(ViewIds.empty_layout) != null) {
            findViewById<EmptyLayout>(ViewIds.empty_layout).emptyStatus = status
            findViewById<SwipeRefreshLayout>(ViewIds.refresh_layout).isRefreshing = (status == EmptyLayout.STATUS_LOADING_HIDE)
        }
    }

    override fun getResID(): Int {
        return R.layout.c5
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onBackPressed() {
        // While items are being selected, Back leaves selection mode instead of closing the
        // screen.
        if (getCheckMode()) {
            onStateChanged(false)
        } else {
            super.onBackPressed()
        }
    }

    override fun getCheckMode(): Boolean {
        return if (adapter != null) {
            adapter!!.selectionMode
        } else false
    }

    override fun onStateChanged(check: Boolean) {
        adapter?.let {
            // Returns early when the mode already matches, so the adapter and toolbar change only
            // on a real switch.
            if (it.selectionMode == check) {
                return
            }
            it.setSelectionMode(check)
            updateToolbarForMode(check)
        }
    }

    /**
     * Toggles select-all while in selection mode. If fewer than all rows are selected, every
     * missing index from 0 to itemCount-1 is added; with 2 of 5 selected, the other 3 are added.
     * If all rows are already selected, the selection is cleared. notifyDataSetChanged then
     * redraws every row.
     */
    override fun onRight1Clicked() {
        adapter?.let {
            if (it.selectionMode) {
                if (it.selectedPositions?.size != it.itemCount) {
                    for (i in 0 until it.itemCount) {
                        if (!it.selectedPositions.contains(i)) {
                            it.selectedPositions.add(i)
                        }
                    }
                } else {
                    it.selectedPositions.clear()
                }
                it.notifyDataSetChanged()
            }
        }
    }

    /**
     * In selection mode, this collects the History objects at the selected positions and asks for
     * confirmed deletion. Outside selection mode, the same button only switches the adapter into
     * selection mode.
     */
    override fun onRight2Clicked() {
        adapter?.let {
            if (it.selectionMode) {
                val delete = ArrayList<History>()
                for (index in it.selectedPositions) {
                    delete.add(it.histories.get(index))
                }
                HistoryDeleter.sharedInstance.confirmDelete(this, 0, delete, HistoryDeleteCallback(this))
            } else {
                it.setSelectionMode(true)
            }
        }
    }

    /**
     * Used by the popup menu's delete action, which passes a one-item list through the same
     * confirm dialog as bulk delete.
     */
    private fun delete(list: MutableList<History>) {
        HistoryDeleter.sharedInstance.confirmDelete(this, 0, list, HistoryDeleteCallback(this))
    }

    /**
     * In selection mode, the title shows selectedCount and button 1 (select all) appears. Both
     * modes show the back button and button 2, and hide the billing button.
     */
    fun updateToolbarForMode(checkMode: Boolean) {
        if (checkMode) {
            findViewById<ToolbarView>(ViewIds.toolbar).setToolbarTitle(App.instance.getString(R.string.l1, selectedCount))
            findViewById<ToolbarView>(ViewIds.toolbar).setToolbarBackShow(true)
            findViewById<ToolbarView>(ViewIds.toolbar).setToolbarRightBtn1Show(true)
            findViewById<ToolbarView>(ViewIds.toolbar).setToolbarRightBtn2Show(true)
            findViewById<ToolbarView>(ViewIds.toolbar).setToolbarRightBtnBillingShow(false)
        } else {
            findViewById<ToolbarView>(ViewIds.toolbar).setToolbarTitle(R.string.ir)
            findViewById<ToolbarView>(ViewIds.toolbar).setToolbarBackShow(true)
            findViewById<ToolbarView>(ViewIds.toolbar).setToolbarRightBtn1Show(false)
            findViewById<ToolbarView>(ViewIds.toolbar).setToolbarRightBtn2Show(true)
            findViewById<ToolbarView>(ViewIds.toolbar).setToolbarRightBtnBillingShow(false)
        }
    }

    override fun onEvent(info: EventMessage) {
        if (info.code == 1004) {
            loadHistoryAsync()
        }
    }

    /**
     * Forwards adapter callbacks to the activity it was built with.
     */
    class HistoryItemListener(private val activity: HistoryScanActivity) : HistoryIconAdapter.IconAdapterListener {
        override fun onItemClick(view: View, history: History) {
            // Starts ResultActivity only while the activity is not finishing.
            if (!activity.isFinishing) {
                // The record is stored in CodeBeanCache.history before launch. If adding the extra
                // or starting the activity throws, the fallback intent carries only the "from"
                // extra.
                CodeBeanCache.history = history
                try {
                    val intent = Intent(App.instance, ResultActivity::class.java)
                    intent.putExtra("history", history)
                    intent.putExtra("from", "history")
                    activity.startActivity(intent)
                } catch (e: Exception) {
                    val intent = Intent(App.instance, ResultActivity::class.java)
                    intent.putExtra("from", "history")
                    activity.startActivity(intent)
                }

                Analytics.getInstance2().logEvent("scan_record_click")
            }
        }

        override fun onActionClick(view: View, history: History) {
            val context = view.context
            PopupMenuHelper.showMenu(context, view, R.menu.c, HistoryScanMenuListener(activity, history))
            Analytics.getInstance2().logEvent("scan_record_dot")
        }

        /**
         * Any count change redraws the toolbar in its selection layout with the new count.
         */
        override fun onSelectionCountChanged(count: Int) {
            activity.selectedCount = count
            activity.updateToolbarForMode(true)
        }

        override fun onItemLongClick() {
            // A long press turns on selection mode directly on the adapter, without going through
            // onStateChanged.
            activity.adapter?.setSelectionMode(true)
        }

        companion object {
            /**
             * Dispatches a row's popup menu item. R.id.lu deletes this record after confirmation,
             * R.id.mi shares history.display as text, and R.id.mo opens ResultActivity like a tap,
             * but only if the activity is not finishing. Any other id does nothing. The method
             * always returns true.
             */
            @JvmStatic fun onItemMenuSelected(activity: HistoryScanActivity, history: History, item: MenuItem): Boolean = run {
                val itemId = item.itemId
                if (itemId != R.id.lu) {
                    if (itemId != R.id.mi) {
                        if (itemId == R.id.mo && !activity.isFinishing) {
                            CodeBeanCache.history = history
                            try {
                                val intent = Intent(App.instance, ResultActivity::class.java)
                                intent.putExtra("history", history)
                                intent.putExtra("from", "history")
                                activity.startActivity(intent)
                            } catch (e: Exception) {
                                val intent = Intent(App.instance, ResultActivity::class.java)
                                intent.putExtra("from", "history")
                                activity.startActivity(intent)
                            }
                            Analytics.getInstance2().logEvent("scan_record_view")
                        }
                    } else {
                        ResultHandler.shareText(activity, history.display)
                        Analytics.getInstance2().logEvent("scan_record_share")
                    }
                } else {
                    val list = ArrayList<History>()
                    list.add(history)
                    activity.delete(list)
                    Analytics.getInstance2().logEvent("scan_record_delete")
                }
                true
            }
        }
    }

    /**
     * Pull-to-refresh runs the same async reload as the initial load.
     */
    private fun refreshHistory(activity: HistoryScanActivity) {
        loadHistoryAsync()
    }

    /**
     * Runs on the IO thread. If the activity is finishing when the query returns, the result is
     * dropped and the UI is not touched.
     */
    private fun queryHistoryAndShow(activity: HistoryScanActivity) {
        val list = AppDatabase.getInstance().historyDao.getByHistoryTypeSync(1)
        if (!activity.isFinishing) {
            activity.runOnUiThread(Runnable { showHistoryList(activity, list) })
        }
    }

    /**
     * Runs on the UI thread and does nothing once the adapter is null. A non-empty list is shown
     * and the placeholder hidden; an empty list clears the adapter and shows the no-data state. A
     * null list throws at the !! check.
     */
    private fun showHistoryList(activity: HistoryScanActivity, historyList: List<History?>?) {
        if (adapter == null) {
            return
        }
        if (historyList!!.isNotEmpty()) {
            adapter?.setHistories(historyList)
            setEmptyState(EmptyLayout.STATUS_HIDE)
        } else {
            adapter?.setHistories(ArrayList())
            setEmptyState(EmptyLayout.STATUS_NO_DATA)
        }
    }
}
