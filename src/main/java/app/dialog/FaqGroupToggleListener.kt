/*
 * When an FAQ group item is clicked, flips that group's state in the expand_view list: an expanded
 * group collapses and a collapsed one expands.
 */
package app.dialog

import android.view.View
import android.widget.ExpandableListView
import app.resource.ids.ViewIds
import qrcodegenerator.qrcreator.qrmaker.createqrcode.ui.adapter.ExpandableMenuAdapter
import qrcodegenerator.qrcreator.qrmaker.createqrcode.activity.FaqActivity

class FaqGroupToggleListener(activity: FaqActivity) : ExpandableMenuAdapter.OnGroupItemClickListener {
    val mActivity: FaqActivity = activity

    override fun onGroupItemClick(view: View?, groupPosition: Int) {
        // The list is looked up by id on each click instead of being cached, so it always acts on
        // the activity's current view.
        val expandLv = mActivity.findViewById<ExpandableListView>(ViewIds.expand_view)
        if (expandLv.isGroupExpanded(groupPosition)) {
            expandLv.collapseGroup(groupPosition)
        } else {
            expandLv.expandGroup(groupPosition)
        }
    }
}
