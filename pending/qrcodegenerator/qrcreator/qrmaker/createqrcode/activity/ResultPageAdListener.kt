package qrcodegenerator.qrcreator.qrmaker.createqrcode.activity

import app.analytics.Analytics

import ads.core.AdListener
import ads.core.AdController

class ResultPageAdListener : AdListener {
    override fun onAdClicked(ad: AdController) {
        Analytics.getInstance2().logAdClick("resultpage")
    }

    override fun onAdLoadFailed(error: String) {
    }

    override fun onAdLoaded(ad: AdController) {
    }

    override fun onAdClosed(ad: AdController) {
    }
}
