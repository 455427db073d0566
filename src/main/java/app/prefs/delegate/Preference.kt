package app.prefs.delegate

import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty

/**
 * Picks the delegate for the type of the default value; that type fixes the stored type.
 */
@Suppress("UNCHECKED_CAST")
fun <T> preference(preferences: SharedPreferences, name: String, defaultValue: T): ReadWriteProperty<Any, T> =
        when (defaultValue) {
            is Boolean -> BooleanPrefDelegate(name, defaultValue, preferences)
            is Int -> IntPrefDelegate(name, defaultValue, preferences)
            is Long -> LongPrefDelegate(name, defaultValue, preferences)
            is String -> StringPrefDelegate(name, defaultValue, preferences)
            else -> throw IllegalArgumentException("No preference delegate for $name")
        } as ReadWriteProperty<Any, T>
