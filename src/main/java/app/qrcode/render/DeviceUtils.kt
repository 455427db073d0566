/*
 * Reads device facts: the country code from telephony, the screen width, the default locale's
 * language, and whether the user's chosen or system language is in a fixed supported set.
 * getDeviceInfo joins the country code and the width with an underscore. The object keeps no state
 * of its own. isSupportedLocale reads the language prefs through the application instance, so it
 * needs no context argument.
 */
package app.qrcode.render

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Point
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.view.WindowManager
import app.config.ProductConfig
import qrcodegenerator.qrcreator.qrmaker.createqrcode.App
import java.util.Locale

object DeviceUtils {
    private val sFeatureBlacklistedCountryCodes = arrayListOf(
            "in", "id", "my", "bd", "pk", "mm");

    @SuppressLint("MissingPermission")
    @JvmStatic
    fun getCountryCode(context: Context): String {

        // A missing telephony service ends the method with an empty string instead of null.
        val manager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
                ?: return ""


        var countryCode = manager.networkCountryIso
        // The network country is preferred, and the SIM country is read only when the network one
        // is null or empty.
        if (TextUtils.isEmpty(countryCode)) {
            countryCode = manager.simCountryIso
        }

        // Either source may be null or empty, and both cases become an empty string, so callers
        // always get a non-null result.
        return if (!TextUtils.isEmpty(countryCode)) countryCode else ""
    }

    @JvmStatic
    fun getScreenWidth(context: Context): Int {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val point: Point = Point()

        // The display size is written into point, and only its x value is returned.
        windowManager.defaultDisplay.getSize(point)

        return point.x
    }

    @JvmStatic
    fun getLanguageCode(): String {
        val locale = Locale.getDefault()
        return locale.language

    }

    @JvmStatic
    fun isSupportedLocale(): Boolean {
        var locale: Locale? = null
        // A userLanguage of 0 means follow the system locale; any other value indexes
        // ProductConfig.primaryLocales directly, so a value past its end throws.
        if (LanguagePrefs.getPrefs(App.instance).userLanguage == 0) {
            locale = LanguagePrefs.getSystemLocale(App.instance)
        } else {
            val configLocales = ProductConfig.primaryLocales
            locale = configLocales[LanguagePrefs.getPrefs(App.instance).userLanguage]
        }
        // A null locale from either source counts as unsupported.
        if (locale == null) {
            return false
        }

        // Only the language part is compared, so es-MX and es-ES both match "es". The "in" entry
        // is the legacy code Java uses for Indonesian.
        return TextUtils.equals(locale.language, Locale.ENGLISH.language)
                || TextUtils.equals(locale.language, Locale.GERMAN.language)
                || TextUtils.equals(locale.language, Locale.FRENCH.language)
                || TextUtils.equals(locale.language, Locale.ITALIAN.language)
                || TextUtils.equals(locale.language, Locale("es").language)
                || TextUtils.equals(locale.language, Locale("fil").language)
                || TextUtils.equals(locale.language, Locale("in").language)
                || TextUtils.equals(locale.language, Locale("ms").language)
                || TextUtils.equals(locale.language, Locale("pt").language)
                || TextUtils.equals(locale.language, Locale("tr").language)
                || TextUtils.equals(locale.language, Locale("nl").language)

    }

    /**
     * The device facts a feedback mail carries after brand, model, SDK and locale: the country code
     * and the screen width.
     */
    @JvmStatic
    fun getDeviceInfo(context: Context): String = getCountryCode(context) + "_" + getScreenWidth(context)
}
