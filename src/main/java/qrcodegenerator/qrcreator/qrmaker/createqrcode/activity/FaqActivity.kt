/*
 * Builds an FAQ screen from an expandable list in which four question strings and four answer
 * strings are paired by position in ExpandableMenuAdapter. Toolbar right button 1 shows an icon
 * and sends its clicks to FaqFeedbackClickListener, while other toolbar clicks go to
 * FaqToolbarListener. Group taps on the list pass through FaqGroupClickBlocker, and the adapter's
 * item clicks go to FaqGroupToggleListener. showFeedbackDialog opens the feedback dialog through
 * TextActions, and event messages are received without being handled.
 */
package qrcodegenerator.qrcreator.qrmaker.createqrcode.activity

import android.view.View
import com.my.hi.scan.client.R
import kotlinx.android.synthetic.main.a6.*
import qrcodegenerator.qrcreator.qrmaker.createqrcode.ui.adapter.ExpandableMenuAdapter
import app.dialog.FaqGroupClickBlocker
import app.dialog.FaqGroupToggleListener
import app.dialog.FaqToolbarListener
import app.dialog.FaqFeedbackClickListener
import app.qrcode.render.TextActions
import app.qrcode.render.event.EventMessage
import qrcodegenerator.qrcreator.qrmaker.createqrcode.base.BaseActivity

class FaqActivity : BaseActivity() {

    override fun getResID(): Int {
        return R.layout.a6
    }

    override fun initView(view: View) {
        toolbar.setToolbarTitle(R.string.ez)
        toolbar.setWhiteStyle()
        toolbar.setToolbarRightBtn1Show(true)
        toolbar.setToolbarRightBtn1Res(R.drawable.i3)
        toolbar.setOnToolbarRightClickListener(FaqFeedbackClickListener(this))
        toolbar.setOnToolbarClickListener(FaqToolbarListener(this))

        // groupList and childList are matched by index, so each added question needs its answer at
        // the same position.
        val groupList = ArrayList<String>()
        val childList = ArrayList<String>()
        groupList.add(resources.getString(R.string.f0))
        groupList.add(resources.getString(R.string.f2))
        groupList.add(resources.getString(R.string.f4))
        groupList.add(resources.getString(R.string.f6))

        childList.add(resources.getString(R.string.f1))
        childList.add(resources.getString(R.string.f3))
        childList.add(resources.getString(R.string.f5))
        // The fourth answer joins three strings with newlines into a single child entry.
        childList.add(resources.getString(R.string.f7) + "\n" + resources.getString(R.string.f8) + "\n" + resources.getString(R.string.f9))

        val menuAdapter = ExpandableMenuAdapter(groupList, childList)
        expand_view.setAdapter(menuAdapter)
        menuAdapter.itemClickListener = FaqGroupToggleListener(this)
        expand_view.setOnGroupClickListener(FaqGroupClickBlocker())

        intent?.getStringExtra("from")
    }

    fun showFeedbackDialog() {
        TextActions.showFeedbackDialog(this)
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * No event code is acted on here, so events posted to this screen have no effect.
     */
    override fun onEvent(info: EventMessage) {

    }
}
