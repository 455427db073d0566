/*
 * Backs a String property with a single SharedPreferences key, so each read and write of the
 * delegated property goes straight to storage.
 */
package app.prefs.delegate

import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class StringPrefDelegate(
        private val name: String,
        private val defaultValue: String,
        private val preferences: SharedPreferences
) : ReadWriteProperty<Any, String> {

    /**
     * A missing key yields defaultValue, which is non-null.
     */
    override fun getValue(thisRef: Any, property: KProperty<*>): String = preferences.getString(name, defaultValue)!!

    override fun setValue(thisRef: Any, property: KProperty<*>, value: String) = preferences.edit().putString(name, value).apply()

}
