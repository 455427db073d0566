package app.dialog

import ads.core.AdManager
import ads.core.NoOpAdListener
import qrcodegenerator.qrcreator.qrmaker.createqrcode.App
import qrcodegenerator.qrcreator.qrmaker.createqrcode.activity.EditActivity2

/**
 * 编辑界面 banner 广告
 */
class EditBannerAdLoader(activity: EditActivity2) : NoOpAdListener() {

    val mActivity: EditActivity2 = activity

    /**
     * On onAdReady(), shows whatever ad the edit_banner manager already holds, or nothing if it
     * has none.
     */
    override fun onAdReady() {
        val adManager: AdManager = AdManager.getLoader("edit_banner", App.instance)
        val ad = adManager.getAd()
        ad?.let {
            mActivity.showBanner(it)
        }
    }
}
