/*
 * Shows a four-column grid of dot styles loaded from CodeImageStore and sends a tapped style to
 * the listener as a new CodePointBean. initView sets up the RecyclerView, its scroll listener and
 * the adapter's click callback, then loads the data. Taps reach no one until setCodeDataListener
 * is called, because a null listener is skipped. Selection is cleared when the fragment is hidden,
 * and also when event 1015 arrives, which scrolls the grid back to the top as well.
 */
package qrcodegenerator.qrcreator.qrmaker.createqrcode.fragment

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import qrcodegenerator.qrcreator.qrmaker.createqrcode.ui.adapter.CodePointAdapter
import app.qrcode.render.event.EventMessage
import app.model.tokens.CodeImageStore
import app.resource.ids.ViewIds
import com.my.hi.scan.client.R
import qrcodegenerator.qrcreator.qrmaker.createqrcode.base.BaseFragment
import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.CodePointBean
import qrcodegenerator.qrcreator.qrmaker.createqrcode.view.OnCodeDataClickedListener

class EditDotsFragment : BaseFragment() {
    var listener: OnCodeDataClickedListener? = null
    var adapter: CodePointAdapter = CodePointAdapter()
    override fun getResID(): Int {
        return R.layout.bv
    }

    override fun initView(view: View) {
        val numColumns = 4
        val gridLayoutManager = GridLayoutManager(activity, numColumns, RecyclerView.VERTICAL, false)
        // The grid does not take part in nested scrolling, unlike the eye grid, which enables it.
        requireView().findViewById<RecyclerView>(ViewIds.recycler_view)!!.setNestedScrollingEnabled(false)
        requireView().findViewById<RecyclerView>(ViewIds.recycler_view)!!.setAdapter(
            adapter
        )
        requireView().findViewById<RecyclerView>(ViewIds.recycler_view)!!.setLayoutManager(
            gridLayoutManager
        )
        // With no item animator, items redraw in place when the selection changes, without the
        // default change animation.
        requireView().findViewById<RecyclerView>(ViewIds.recycler_view)!!.setItemAnimator(null)
        requireView().findViewById<RecyclerView>(ViewIds.recycler_view)!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The list is enabled only while the first visible item's top is at or below the
                // list's top edge. For example, a top of -12 after scrolling down disables it, and
                // a top of 0 enables it again. An empty list counts as 0, so it stays enabled.
                val topRowVerticalPosition = if (recyclerView == null || recyclerView.childCount == 0) 0 else recyclerView.getChildAt(0).top
                requireView().findViewById<RecyclerView>(ViewIds.recycler_view)!!.setEnabled(topRowVerticalPosition >= 0)
            }
        })
        adapter.itemClickListener = object : CodePointAdapter.CodePointClickListener {
            override fun onItemClick(view: View, `object`: CodePointBean?) {
                // The listener gets a new CodePointBean filled by copy, not the adapter's own
                // instance; a null tapped item is still handed to copy.
                val newObject = CodePointBean()
                newObject.copy(`object`)
                if (listener != null) {
                    listener!!.onCodePointClicked(newObject)
                }
            }
        }
        // This may be null, and it is passed to setData unchanged.
        val eyeBeans: List<CodePointBean>? = CodeImageStore.getCodePoint()
        adapter.setData(eyeBeans)
    }

    fun setCodeDataListener(listener: OnCodeDataClickedListener) {
        this.listener = listener
    }

    override fun onEvent(eventMessage: EventMessage) {
        // 1015 is posted when the edit menu is shown again
        if (eventMessage.code == 1015) {
            adapter.clearSelection()
            // The safe call skips scrolling when the event arrives while the fragment has no view.
            view?.findViewById<RecyclerView>(ViewIds.recycler_view)?.scrollToPosition(0)
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            adapter.clearSelection()
        }
    }
}
