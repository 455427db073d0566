/*
 * Gathers static helpers for locale work. They build preferences over the private "settings" file,
 * read the system's locale or a context's locale, and wrap a context so that its resources resolve
 * in a chosen locale. The two readers share localeOf, so they behave alike on old and new API
 * levels.
 */
package app.qrcode.render

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import app.prefs.AppPreferences
import java.util.Locale

/**
 * The user's language choice and the locale wrapping that applies it. The choice is the
 * "language" index of the settings preferences (0 follows the system), read straight from the
 * context so that it works before the app's preferences are injected.
 */
object LanguagePrefs {

    @JvmStatic
    fun getPrefs(context: Context): AppPreferences =
        AppPreferences(context.getSharedPreferences("settings", Context.MODE_PRIVATE))

    /**
     * The device's locale, whatever locale the app's own resources use.
     */
    @JvmStatic
    fun getSystemLocale(context: Context): Locale = localeOf(Resources.getSystem().configuration)

    /**
     * The locale the context's resources resolve in.
     */
    @JvmStatic
    fun getLocale(context: Context): Locale = localeOf(context.resources.configuration)

    /**
     * A context whose resources resolve in locale; a null locale leaves the context as it is.
     */
    @JvmStatic
    fun applyLocale(context: Context, locale: Locale?): Context {
        if (locale == null) {
            return context
        }
        // Working on a copy leaves the given context's own configuration untouched.
        val config = Configuration(context.resources.configuration)
        config.setLocale(locale)
        // The caller must use the returned context; the one passed in keeps its old locale.
        return context.createConfigurationContext(config)
    }

    /**
     * From API 24 the first entry of the locale list is used, so a list of [fr-FR, en-US] gives
     * fr-FR; older versions read the single deprecated locale field.
     */
    private fun localeOf(config: Configuration): Locale =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) config.locales[0] else @Suppress("DEPRECATION") config.locale
}
