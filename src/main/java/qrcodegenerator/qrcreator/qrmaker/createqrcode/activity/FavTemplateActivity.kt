/*
 * Lists favorite templates, which are history rows read with history type 3 and fav type 1, in a
 * two-column grid with pull-to-refresh and an empty or loading layout. Loading runs
 * loadHistoryTask through App.executeIo. That task reads the DAO synchronously and posts
 * onHistoryLoaded to the UI thread, which fills the adapter and sets the empty status. Setup,
 * pull-to-refresh and event code 1007 all start this load. Selection mode lives in the adapter:
 * toolbar button 2 enters it or, once active, confirms deletion of the selected items, and button
 * 1 toggles select-all. Back leaves selection mode before leaving the screen.
 */
package qrcodegenerator.qrcreator.qrmaker.createqrcode.activity

import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.my.hi.scan.client.R
import kotlinx.android.synthetic.main.c5.*
import qrcodegenerator.qrcreator.qrmaker.createqrcode.ui.adapter.FavTemplateAdapter
import app.analytics.Analytics
import app.history.AppDatabase
import app.history.delete.HistoryDeleter
import app.dialog.FavDeleteListener
import scan.app.shared.core.callback.HistoryToolbarClickListener as FavToolbarClickListener
import scan.app.shared.core.callback.HistoryToolbarRightClickListener as FavToolbarRightClickListener
import app.qrcode.render.DeviceUtils
import app.qrcode.render.event.EventMessage
import qrcodegenerator.qrcreator.qrmaker.createqrcode.App
import qrcodegenerator.qrcreator.qrmaker.createqrcode.base.BaseActivity
import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.History
import qrcodegenerator.qrcreator.qrmaker.createqrcode.view.EmptyLayout
import qrcodegenerator.qrcreator.qrmaker.createqrcode.view.ToolbarMenuOptions

class FavTemplateActivity : BaseActivity(), ToolbarMenuOptions {

    /**
     * A single Runnable field is reused for every load and hands this activity to the companion's
     * loadHistory.
     */
    val loadHistoryTask = Runnable {
        loadHistory(this@FavTemplateActivity)
    }
    /**
     * Count shown in the toolbar title while in check mode, written by
     * FavTemplateItemListener.onSelectionCountChanged.
     */
    var selectedCount = 0
    /**
     * Only initView assigns it, and the companion callbacks do nothing while it is null.
     */
    var adapter: FavTemplateAdapter? = null
        private set

    override fun getResID(): Int {
        return R.layout.c5
    }

    override fun initView(view: View?) {
        empty_layout.setEmptyResId(R.string.e5, R.drawable.ly)

        toolbar.setToolbarTitle(R.string.a)
        toolbar.setWhiteStyle()

        setCheckMode(false)
        toolbar.setOnToolbarClickListener(FavToolbarClickListener(this))
        toolbar.setOnToolbarRightClickListener(FavToolbarRightClickListener(this))

        adapter = FavTemplateAdapter()
        adapter?.listener = FavTemplateItemListener(this)

        val layoutManager = GridLayoutManager(this, 2, RecyclerView.VERTICAL, false)
        history_recyclerview.layoutManager = layoutManager
        history_recyclerview.isNestedScrollingEnabled = false
        history_recyclerview.adapter = adapter
        // Each cell gets an equal share of the padded width. Example: screen width 1080 with 16 px
        // padding on each side gives (1080 - 32) / 2 = 524 px.
        adapter?.itemWidth = (DeviceUtils.getScreenWidth(App.instance) - history_recyclerview.paddingLeft - history_recyclerview.paddingRight) / layoutManager.spanCount
        history_recyclerview.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Refresh is allowed only when no children are attached or the first attached
                // child's top is not above the list's top, so a downward drag mid-list scrolls
                // instead of refreshing.
                refresh_layout.isEnabled = recyclerView.childCount == 0 || recyclerView.getChildAt(0).top >= 0
            }
        })
        refresh_layout.setColorSchemeColors(ContextCompat.getColor(App.instance, R.color.ba))
        refresh_layout.setOnRefreshListener { onRefresh(this@FavTemplateActivity) }

        // Shows the loading state until onHistoryLoaded replaces it with hide or no-data.
        updateEmptyStatus(EmptyLayout.STATUS_LOADING)
        startLoadTask()
    }

    override fun onBackPressed() {
        // In selection mode, back only leaves selection and keeps the screen open.
        if (getCheckMode()) {
            onStateChanged(false)
        } else {
            super.onBackPressed()
        }
    }

    // Loads the favorite templates off the main thread.
    fun startLoadTask() {
        // Started from initView, pull-to-refresh and event 1007.
        App.instance.executeIo(loadHistoryTask)
    }

    fun delete(historyList: MutableList<History>) {
        // Sends the list through the same confirmation path as toolbar deletion, with
        // FavDeleteListener receiving the outcome.
        HistoryDeleter.sharedInstance.confirmDelete(this, 1, historyList, FavDeleteListener(this))
    }

    override fun onEvent(info: EventMessage) {
        when (info.code) {
            // Only event code 1007 reloads the list; any other code is ignored.
            1007 -> startLoadTask()
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun getCheckMode(): Boolean {
        // Reports false until the adapter exists.
        return adapter?.selectionMode ?: false
    }

    override fun onRight1Clicked() {
        adapter?.run {
            if (selectionMode) {
                // If not every position is selected, the loop adds each missing index from 0 to
                // itemCount - 1; otherwise it clears them all. Example: 3 of 5 selected adds the 2
                // missing indices. The analytics event is logged on every click, even outside
                // selection mode.
                if (selectedPositions.size != itemCount) {
                    var i = 0
                    val size = itemCount
                    while (i < size) {
                        if (!selectedPositions.contains(i)) {
                            selectedPositions.add(i)
                        }
                        ++i
                    }
                } else {
                    selectedPositions.clear()
                }
                notifyDataSetChanged()
            }
            Analytics.getInstance2().logEvent("favorites_deleted_all")
        }
    }

    override fun onRight2Clicked() {
        adapter ?: return
        adapter?.run {
            if (selectionMode) {
                val historyList = ArrayList<History>()
                // Selected positions are mapped to History objects in the adapter's current list
                // before confirmation is asked.
                for (pos in selectedPositions) {
                    val history = histories[pos]
                    historyList.add(history)
                }
                HistoryDeleter.sharedInstance.confirmDelete(this@FavTemplateActivity, 1, historyList, FavDeleteListener(this@FavTemplateActivity))
            } else {
                // The first press only enters selection mode and deletes nothing.
                setSelectionMode(true)
                Analytics.getInstance2().logEvent("favorites_deleted")
            }
        }
    }

    override fun onStateChanged(checkMode: Boolean) {
        adapter?.run {
            // Returns early when already in the requested mode, so the adapter and toolbar are not
            // updated twice.
            if (this.selectionMode == checkMode) return
            setSelectionMode(checkMode)
            this@FavTemplateActivity.setCheckMode(checkMode)
        }
    }

    fun setCheckMode(checkMode: Boolean) {
        if (checkMode) {
            // Formats selectedCount into R.string.l1, so the title shows the count from the latest
            // onSelectionCountChanged.
            toolbar.setToolbarTitle(App.instance.getString(R.string.l1, selectedCount))
            toolbar.setToolbarBackShow(true)
            toolbar.setToolbarRightBtn1Show(true)
            toolbar.setToolbarRightBtn2Show(true)
            toolbar.setToolbarRightBtnBillingShow(false)
        } else {
            toolbar.setToolbarTitle(R.string.a)
            // Both modes keep back and button 2 visible; only button 1, the select-all button,
            // depends on the mode.
            toolbar.setToolbarBackShow(true)
            toolbar.setToolbarRightBtn1Show(false)
            toolbar.setToolbarRightBtn2Show(true)
            toolbar.setToolbarRightBtnBillingShow(false)
        }
    }

    fun updateEmptyStatus(status: Int) {
        if (empty_layout != null) {
            empty_layout.emptyStatus = status
            // The spinner shows only for STATUS_LOADING_HIDE; any other status stops it.
            refresh_layout.isRefreshing = status == EmptyLayout.STATUS_LOADING_HIDE
        }
    }

    companion object {

        private fun loadHistory(activity: FavTemplateActivity) {
            // The query runs synchronously on the IO thread that runs loadHistoryTask.
            val historyList = AppDatabase.getInstance().historyDao.getByHistoryTypeAndFavTypeSync(3, 1)
            // If the activity is finishing, the result is dropped and nothing is posted to the UI
            // thread.
            if (!activity.isFinishing) {
                activity.runOnUiThread { onHistoryLoaded(activity, historyList) }
            }
        }

        private fun onHistoryLoaded(activity: FavTemplateActivity, historyList: List<History>) {
            if (activity.adapter == null) return
            // An empty result installs a new empty list so stale rows disappear, and it shows the
            // no-data state instead of hiding the empty layout.
            if (historyList.isNotEmpty()) {
                activity.adapter?.setHistories(historyList)
                activity.updateEmptyStatus(EmptyLayout.STATUS_HIDE)
            } else {
                activity.adapter?.setHistories(ArrayList())
                activity.updateEmptyStatus(EmptyLayout.STATUS_NO_DATA)
            }
        }

        private fun onRefresh(activity: FavTemplateActivity) {
            // Pull-to-refresh reuses the normal load, so refreshing and initial loading behave the
            // same.
            activity.startLoadTask()
        }
    }
}
