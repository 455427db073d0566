/*
 * Sends Firebase Analytics events through one lazily created Analytics instance, reached by
 * getInstance2, which sets a countrycode user property only when it first builds that instance. Ad
 * methods build the event name from a slot and a suffix and swallow any exception. The notify and
 * param methods also send an "n_"-prefixed copy when settings.newUser is true. Route strings pile
 * up in routeTrail for the life of the instance.
 */
package app.analytics

import android.os.Bundle
import app.prefs.AppPreferences
import app.qrcode.render.DeviceUtils
import com.google.firebase.analytics.FirebaseAnalytics
import qrcodegenerator.qrcreator.qrmaker.createqrcode.App

class Analytics private constructor() {
    private object InstanceHolder {
        @JvmStatic
        fun getInstance(): Analytics = if (instance == null) {
            instance = Analytics()
            firebase.setUserProperty("countrycode", DeviceUtils.getCountryCode(App.instance))

            instance as Analytics
        } else instance as Analytics
    }

    /**
     * Read once at construction. If settings or its newUser is null, the !! checks below throw
     * NullPointerException.
     */
    private var settings: AppPreferences? = App.instance.userPrefs
    /**
     * Routes are joined with no separator, so appending "home" then "scan" gives "homescan".
     */
    val routeTrail = StringBuilder()

    @JvmOverloads
    fun logAdClick(slot: String, value: Bundle? = null) {
        try {
            firebase.logEvent("ad_" + slot + "_click", value ?: Bundle())
        } catch (e: Exception) {
        }
    }

    @JvmOverloads
    fun logAdClose(slot: String, value: Bundle? = null) {
        try {
            firebase.logEvent("ad_" + slot + "_close", value ?: Bundle())
        } catch (e: Exception) {
        }
    }

    @JvmOverloads
    fun logAdArrive(slot: String, value: Bundle? = null) {
        try {
            // The suffix here is "_come", not "_arrive".
            firebase.logEvent("ad_" + slot + "_come", value ?: Bundle())
        } catch (e: Exception) {
        }
    }

    @JvmOverloads
    fun logAdOpen(slot: String, value: Bundle? = null) {
        try {
            firebase.logEvent("ad_" + slot + "_open", value ?: Bundle())
        } catch (e: Exception) {
        }
    }

    @JvmOverloads
    fun logAdShow(slot: String, value: Bundle? = null) {
        try {
            firebase.logEvent("ad_" + slot + "_adshow", value ?: Bundle())
        } catch (e: Exception) {
        }
    }

    @JvmOverloads
    fun logAdNetwork(slot: String, value: Bundle? = null) {
        try {
            firebase.logEvent("ad_" + slot + "_with_network", value ?: Bundle())
        } catch (e: Exception) {
        }
    }

    @JvmOverloads
    fun logAdNoNetwork(slot: String, value: Bundle? = null) {
        try {
            firebase.logEvent("ad_" + slot + "_with_no_network", value ?: Bundle())
        } catch (e: Exception) {
        }
    }

    fun logEvent(key: String) {
        logBundleEvent(key)
    }

    fun logEventAndNotify(key: String) {
        logBundleEvent(key)
        if (settings?.newUser!!) {
            logBundleEvent("n_$key")
        }
    }

    fun logRoute(route: String) {
        try {
            // Routes build up in routeTrail for as long as this instance lives.
            routeTrail.append(route)
            "Route  | $routeTrail"
        } catch (e: Exception) {
        }
    }

    fun logRouteOnce(route: String) {
        try {
            // contains matches substrings, so with the trail "homescan" a route "scan" or "me" is
            // not appended.
            if (!routeTrail.contains(route)) {
                routeTrail.append(route)
            }
            "Route  | $routeTrail"
        } catch (e: Exception) {
        }
    }

    @JvmOverloads
    fun logBundleEvent(key: String, value: Bundle? = null) {
        // Unlike the ad methods, this has no try/catch, so an exception thrown by logEvent reaches
        // the caller.
        firebase.logEvent(key, value ?: Bundle())
    }

    fun logParamEvent(key: String, name: String, param: String) {
        val data = Bundle()
        data.putString(name, param)
        logBundleEvent(key, data)
        if (settings?.newUser!!) {
            val bundle = Bundle()
            bundle.putString(name, param)
            logBundleEvent("n_$key", bundle)
        }
    }

    fun logKeyedParamEvent(key: String, name: String, param: String) {
        val data = Bundle()
        // The main event stores the value under "key_" + name, while the n_ copy keeps the plain
        // name: name "type" and param "url" give key_type=url on the main event and type=url on
        // the n_ event.
        data.putString("key_$name", param)
        logBundleEvent(key, data)
        if (settings?.newUser!!) {
            val bundle = Bundle()
            bundle.putString(name, param)
            logBundleEvent("n_$key", bundle)
        }
    }

    /**
     * Same as logParamEvent, but it never sends the n_ copy and never reads settings.
     */
    fun logParamEventOnly(key: String, name: String, param: String) {
        val data = Bundle()
        data.putString(name, param)
        logBundleEvent(key, data)
    }

    companion object {
        /**
         * Fetched when the companion object is first loaded, so App.instance must already be set
         * by then.
         */
        private var firebase: FirebaseAnalytics = FirebaseAnalytics.getInstance(App.instance)

        @Volatile
        private var instance: Analytics? = null

        @JvmStatic
        fun getInstance2(): Analytics {
            return InstanceHolder.getInstance()
        }
    }
}
