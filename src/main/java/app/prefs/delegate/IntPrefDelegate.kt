/*
 * Backs an Int property with a single SharedPreferences key, so each read and write of the
 * delegated property goes straight to storage.
 */
package app.prefs.delegate

import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class IntPrefDelegate(
        private val name: String,
        private val defaultValue: Int,
        private val preferences: SharedPreferences
) : ReadWriteProperty<Any, Int> {

    /**
     * Returns defaultValue until the key has been written once.
     */
    override fun getValue(thisRef: Any, property: KProperty<*>): Int = preferences.getInt(name, defaultValue)

    override fun setValue(thisRef: Any, property: KProperty<*>, value: Int) = preferences.edit().putInt(name, value).apply()


}
