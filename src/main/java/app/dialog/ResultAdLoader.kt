package app.dialog

import ads.core.AdManager
import ads.core.AdController
import ads.core.NoOpAdListener
import qrcodegenerator.qrcreator.qrmaker.createqrcode.activity.CreateResultActivity

/**
 * On onAdReady(), asks AdManager for a native ad, passing these three sources in this order plus
 * three placement names.
 */
class ResultAdLoader(private val activity: CreateResultActivity) : NoOpAdListener() {
    override fun onAdReady() {
        val list: MutableList<String> = ArrayList()
        list.add("adm_h")
        list.add("lovin_media")
        list.add("adm")
        val ad: AdController? = AdManager.obtain(
            activity,
            list,
            "resultpage_naive",
            "addtopic_native",
            "scanresult_native"
        )
        // Nothing is shown when no ad comes back.
        if (ad != null) {
            activity.showNativeAd(ad)
        }
    }
}
