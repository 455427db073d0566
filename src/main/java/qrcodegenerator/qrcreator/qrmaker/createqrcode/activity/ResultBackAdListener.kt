/*
 * Logs a click event for the resultback placement when its interstitial is dismissed; errors,
 * completion and closing do nothing.
 */
package qrcodegenerator.qrcreator.qrmaker.createqrcode.activity

import app.analytics.Analytics

import ads.core.AdListener
import ads.core.AdController

class ResultBackAdListener : AdListener {
    override fun onDismissed(ad: AdController) {
        Analytics.getInstance2().logAdClick("resultback")
    }

    override fun onError(errCode: String) {
    }

    override fun onCompleted(ad: AdController) {
    }

    override fun onClosed(ad: AdController) {
    }
}
