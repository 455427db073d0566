/*
 * Backs a Boolean property with a single SharedPreferences key, so each read and write of the
 * delegated property goes straight to storage.
 */
package app.prefs.delegate

import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class BooleanPrefDelegate(
        private val name: String,
        private val defaultValue: Boolean,
        private val preferences: SharedPreferences
) : ReadWriteProperty<Any, Boolean> {

    override fun getValue(thisRef: Any, property: KProperty<*>): Boolean = preferences.getBoolean(name, defaultValue)

    /**
     * apply() commits to disk in the background, but the in-memory value changes at once, so the
     * next getValue already sees it.
     */
    override fun setValue(thisRef: Any, property: KProperty<*>, value: Boolean) = preferences.edit().putBoolean(name, value).apply()


}
