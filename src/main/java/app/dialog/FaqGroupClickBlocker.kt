/*
 * Returning true marks every group click as handled, so the list never expands or collapses groups
 * by itself.
 */
package app.dialog

import android.view.View
import android.widget.ExpandableListView

class FaqGroupClickBlocker : ExpandableListView.OnGroupClickListener {
    override fun onGroupClick(parent: ExpandableListView?, v: View?, groupPosition: Int, id: Long): Boolean {
        return true
    }

}
