package app.dialog

import ads.core.AdManager
import ads.core.NoOpAdListener
import qrcodegenerator.qrcreator.qrmaker.createqrcode.activity.ResultShowPicActivity

class ResultNativeAdLoader(activity: ResultShowPicActivity) : NoOpAdListener() {
    val mActivity: ResultShowPicActivity = activity

    /**
     * On onAdReady(), searches the three listed sources under three placement names. Nothing is
     * shown if no ad is found.
     */
    override fun onAdReady() {
        val sources = ArrayList<String>()
        sources.add("adm_h")
        sources.add("lovin_media")
        sources.add("adm")
        val ad = AdManager.obtain(mActivity, sources, "addtopic_native", "resultpage_naive", "scanresult_native")
        ad?.let { mActivity.showNativeAd(it) }
    }
}
