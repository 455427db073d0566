package qrcodegenerator.qrcreator.qrmaker.createqrcode.activity

import app.analytics.Analytics

import ads.core.AdListener
import ads.core.AdController

class ResultBackAdListener : AdListener {
    override fun onAdClicked(ad: AdController) {
        Analytics.getInstance2().logAdClick("resultback")
    }

    override fun onAdLoadFailed(error: String) {
    }

    override fun onAdLoaded(ad: AdController) {
    }

    override fun onAdClosed(ad: AdController) {
    }
}
