/*
 * Handles the create screen's toolbar: the right button validates the current input form, may show
 * an ad, hides the keyboard and opens EditActivity2 with the encoded content. It then logs click
 * analytics at once and again after one and two seconds, through the app's main handler. The
 * delayed checks read and clear one-shot flags in userPrefs, so their events fire only the first
 * time. The back button only logs VIP arguments while an activity is attached.
 */
package app.ui.callback

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.inputmethod.InputMethodManager
import ads.core.AdManager
import app.analytics.Analytics
import app.billing.BillingSourceFormatter.logVipArgs
import qrcodegenerator.qrcreator.qrmaker.createqrcode.App
import qrcodegenerator.qrcreator.qrmaker.createqrcode.activity.EditActivity2
import qrcodegenerator.qrcreator.qrmaker.createqrcode.fragment.CreateFragment
import qrcodegenerator.qrcreator.qrmaker.createqrcode.view.ToolbarView

class CreateToolbarClickListener(val fragment: CreateFragment) : ToolbarView.OnToolbarClick {

    override fun onRightClicked(view: View?) {
        val contentForm = fragment.mInputHolder[fragment.currentType]
        // A missing or invalid form for the current type stops everything: no ad, no navigation,
        // no analytics.
        if (contentForm == null || !contentForm.isValid()) return
        // 显示广告
        val activity = fragment.activity
        // The ad is skipped on the first create, when creatTimes is below 1, and when the
        // fragment is detached.
        if (activity != null && App.instance.userPrefs.creatTimes >= 1) {
            AdManager.getLoader("resultback", activity).show(activity)
        }
        //隐藏键盘
        val imm = view!!.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
        // The form is encoded once, before the try, so both launch attempts carry the same text.
        val text = contentForm.encode()
        // If building or starting the first intent throws, the catch sends the same type, text and
        // source again without the code bean JSON.
        try {
            val intent = Intent(App.instance, EditActivity2::class.java)
            intent.putExtra("type", fragment.currentType)
            intent.putExtra("text", text)
            intent.putExtra("from", "home")
            intent.putExtra("code_bean_json", fragment.codeBeanJson);
            fragment.startActivity(intent)
        } catch (e: Exception) {
            //出错时不带code_bean_json，直接跳转到EditActivity2
            val intent = Intent(App.instance, EditActivity2::class.java)
            intent.putExtra("type", fragment.currentType)
            intent.putExtra("text", text)
            intent.putExtra("from", "home")
            fragment.startActivity(intent)
        }

        // The create-button guide is stopped only after a launch has been attempted.
        fragment.stopCreateBtnGuide()
        Analytics.getInstance2().logRoute("E")
        Analytics.getInstance2().logParamEvent("home_create_click", "type", fragment.currentType)

        App.instance.mainHandler.postDelayed({
            // notQuitClick is cleared before logging, so this event is sent at most once.
            if (App.instance.userPrefs.notQuitClick) {
                App.instance.userPrefs.notQuitClick = false
                Analytics.getInstance2().logEventAndNotify("save_input_no_create_tocreate")
            }
        }, 1000)

        // homeActiveTimes is read when this runs, two seconds after the click, not at click time.
        App.instance.mainHandler.postDelayed({
            val currentActive = App.instance.userPrefs.homeActiveTimes
            Analytics.getInstance2().logParamEvent("create_click", "key", "$currentActive")
            // Clearing noCreateClick makes create_first_click fire only on the first create click,
            // while create_click fires on every one.
            if (App.instance.userPrefs.noCreateClick) {
                App.instance.userPrefs.noCreateClick = false
                Analytics.getInstance2().logParamEventOnly("create_first_click", "key", "$currentActive")
            }
        }, 2000)
    }

    override fun onBackClicked(view: View?) {
        // Runs only while the fragment has an activity; a detached fragment logs nothing.
        fragment.activity?.run { logVipArgs(this, 2, null, "vip_show_home") }
    }

}
