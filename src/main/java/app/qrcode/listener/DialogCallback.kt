/*
 * Routes the settings screen's rate dialog answers: showing and postponing are only logged. Five
 * stars open the store page for this app's package; one to four stars share feedback(), which
 * opens the feedback dialog. Each star answer logs an event whose name carries the star count.
 */
package app.qrcode.listener

import app.analytics.Analytics
import app.qrcode.render.StoreUtils
import app.rate.dialog.RateAppDialog
import qrcodegenerator.qrcreator.qrmaker.createqrcode.App
import qrcodegenerator.qrcreator.qrmaker.createqrcode.activity.SettingActivity

/**
 * The rate dialog's answers on the settings screen: five stars open the store listing, one to four
 * open the settings feedback dialog. Every star rating sets fivestarClicked.
 */
class DialogCallback(val activity: SettingActivity) : RateAppDialog.RateListener {

    override fun onShown() {
        // Showing and postponing leave fivestarClicked as it is.
        Analytics.getInstance2().logEventAndNotify("setting_rate_us_show")
    }

    override fun onLater() {
        Analytics.getInstance2().logEventAndNotify("setting_rate_us_later")
    }

    override fun onOneStar() = feedback(1)

    override fun onTwoStars() = feedback(2)

    override fun onThreeStars() = feedback(3)

    override fun onFourStars() = feedback(4)

    override fun onFiveStars() {
        App.instance.userPrefs.fivestarClicked = true
        // The app's own package name picks the store listing to open.
        StoreUtils.openStore(activity, activity.packageName)
        Analytics.getInstance2().logEventAndNotify("setting_rate_us_5_start_click")
    }

    /**
     * Example: stars = 3 logs "setting_rate_us_3_start_click".
     */
    private fun feedback(stars: Int) {
        activity.showFeedbackDialog()
        App.instance.userPrefs.fivestarClicked = true
        Analytics.getInstance2().logEventAndNotify("setting_rate_us_${stars}_start_click")
    }
}
