/*
 * Reacts to the rating dialog on the settings screen by logging one analytics event for each
 * choice. One to four stars open the fragment's feedback dialog, and five stars open the store
 * page for this app's package. Every star choice sets fivestarClicked, whatever the rating;
 * showing the dialog and choosing later do not.
 */
package app.ui.callback

import app.analytics.Analytics
import app.rate.dialog.RateAppDialog
import app.qrcode.render.StoreUtils
import qrcodegenerator.qrcreator.qrmaker.createqrcode.App
import qrcodegenerator.qrcreator.qrmaker.createqrcode.fragment.MineFragment

class RateUsDialogListener(val fragment: MineFragment) : RateAppDialog.RateListener {

    override fun onShown() {
        Analytics.getInstance2().logEventAndNotify("setting_rate_us_show")
    }

    override fun onLater() {
        Analytics.getInstance2().logEventAndNotify("setting_rate_us_later")
    }

    /**
     * Low ratings go to feedback in the app rather than to the store.
     */
    override fun onOneStar() {
        fragment.showFeedbackDialog(false)
        App.instance.userPrefs.fivestarClicked = true
        Analytics.getInstance2().logEventAndNotify("setting_rate_us_1_start_click")
    }

    override fun onTwoStars() {
        fragment.showFeedbackDialog(false)
        App.instance.userPrefs.fivestarClicked = true
        Analytics.getInstance2().logEventAndNotify("setting_rate_us_2_start_click")
    }

    override fun onThreeStars() {
        fragment.showFeedbackDialog(false)
        App.instance.userPrefs.fivestarClicked = true
        Analytics.getInstance2().logEventAndNotify("setting_rate_us_3_start_click")
    }

    override fun onFourStars() {
        fragment.showFeedbackDialog(false)
        App.instance.userPrefs.fivestarClicked = true
        Analytics.getInstance2().logEventAndNotify("setting_rate_us_4_start_click")
    }

    /**
     * fivestarClicked is set before the store opens, so it is recorded even when the fragment has
     * no activity.
     */
    override fun onFiveStars() {
        App.instance.userPrefs.fivestarClicked = true
        // The store is opened only when the fragment is attached to an activity.
        fragment.activity?.run { StoreUtils.openStore(this, fragment.activity!!.packageName) }
        Analytics.getInstance2().logEventAndNotify("setting_rate_us_5_start_click")
    }

}
