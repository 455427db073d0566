/*
 * Logs Firebase Analytics events and keeps a per-ad display counter in shared preferences.
 * logAdEvent appends a network suffix chosen from the AdController's key to the base event name
 * and logs it through logEvent. It then raises the counter stored under ProphetRepository's
 * show-number key and puts a new AdEntry into AdLoader's id map under the ad's key. The Firebase
 * instance is created when the companion object first loads, so AdLoader's context must already be
 * available by then.
 */
package app.analytics2

import android.os.Bundle
import android.text.TextUtils
import com.google.firebase.analytics.FirebaseAnalytics
import ads.api.tracking.AdEntry
import ads.core.AdController
import ads.core.AdLoader
import app.storage.ProphetRepository
import app.storage.SpUtils
import java.text.SimpleDateFormat
import java.util.Date

class AdTracker private constructor() {
    companion object {
        @Volatile
        var instance: AdTracker? = null
        var firebaseAnalytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(AdLoader.getContext())


        @JvmStatic
        fun get(): AdTracker {
            if (instance == null) {
                instance = AdTracker()
            }
            return instance!!
        }
    }


    fun logAdEvent(ad: AdController, baseKey: String) {
        var baseKey = baseKey
        // Unlisted keys fall through to "_other"; for example key "ab_banner" with baseKey
        // "adshow" logs "adshow_admob", and key "xyz" logs "adshow_other".
        if (ad.key == "adm" || ad.key == "ab_interstitial" || ad.key == "ab_banner" || ad.key == "adm_reward") {
            logEvent(baseKey + "_admob")
        } else if (ad.key == "lovin_media" || ad.key == "lovin_media_interstitial") {//lovinmedia
            logEvent(baseKey + "_applovin")
        } else if (ad.key == "vg_interstitial" || ad.key == "vg" || ad.key == "vg_reward" || ad.key == "vg_banner") {//vungle
            logEvent(baseKey + "_vungle")
        } else if (ad.key == "adm_h" || ad.key == "ab_interstitial_h") {
            logEvent(baseKey + "_admob_h")
        } else if (ad.key == "adm_m" || ad.key == "ab_interstitial_m") {
            logEvent(baseKey + "_admob_m")
        } else if (ad.key == "pp") {
            logEvent(baseKey + "_prophet") //prophet
        } else {
            logEvent(baseKey + "_other")
        }


        //统计展示个数
        val prophetRepository = ProphetRepository.getInstance()
        // An empty key skips counting; otherwise the stored count is read, incremented and written
        // back, so an ad with no saved count goes from 0 to 1.
        val showKey = prophetRepository.getShowNumKey(ad)
        if (!TextUtils.isEmpty(showKey)) {
            val numKey = prophetRepository.getShowNumKey(ad)
            var showNum: Long = 0
            if (!TextUtils.isEmpty(numKey)) {
                showNum = SpUtils.getDefault().prefs.getLong(numKey, 0)
            }
            showNum++
            val editor = SpUtils.getDefault().prefs.edit()
            editor.putLong(showKey, showNum)
            editor.apply()
        }


        baseKey = baseKey.replace("adshow", "adclick")
        // After the replace, baseKey is only tested for emptiness, so any non-empty event name
        // replaces the ad key's entry in AdLoader's id map with a fresh AdEntry.
        if (!TextUtils.isEmpty(baseKey)) {
            AdLoader.getAdIds().put(ad.key, AdEntry())
        }

    }

    fun logEvent(key: String, bundle: Bundle? = null) {
        // A null bundle is sent as an empty Bundle, so the event carries no parameters.
        firebaseAnalytics.logEvent(key, bundle ?: Bundle())
    }

    fun logEventParam(key: String, name: String, param: String) {
        val bundle = Bundle()
        bundle.putString(name, param)
        firebaseAnalytics.logEvent(key, bundle)
    }


    fun currentDay(): String {
        // Two-digit month, a colon, then two-digit day of month, in the default locale and time
        // zone.
        return SimpleDateFormat("MM:dd").format(Date(System.currentTimeMillis()))
    }


}
