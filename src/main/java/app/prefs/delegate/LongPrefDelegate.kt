/*
 * Backs a Long property with a single SharedPreferences key, so each read and write of the
 * delegated property goes straight to storage.
 */
package app.prefs.delegate

import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class LongPrefDelegate(
        private val name: String,
        private val defaultValue: Long,
        private val preferences: SharedPreferences
) : ReadWriteProperty<Any, Long> {

    /**
     * Returns defaultValue until the key has been written once.
     */
    override fun getValue(thisRef: Any, property: KProperty<*>): Long = preferences.getLong(name, defaultValue)

    override fun setValue(thisRef: Any, property: KProperty<*>, value: Long) = preferences.edit().putLong(name, value).apply()


}
