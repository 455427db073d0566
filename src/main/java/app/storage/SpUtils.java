/*
 * Wraps a private SharedPreferences file; getDefault caches the file named spUtils in a static map
 * and creates it on first use. AppContext must be initialized before construction. Writes use
 * apply, so they are saved asynchronously. Reads return an empty string, or the caller's default,
 * when a key is missing.
 */
package app.storage;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

import app.config2.AppContext;

public final class SpUtils {

    public SharedPreferences prefs;
    public static Map<String, SpUtils> instances = new HashMap<>();

    public SpUtils(String key) {
        if (AppContext.appContext == null) {
            throw new NullPointerException("should be initialized in application");
        }

        prefs = AppContext.appContext.getSharedPreferences(key, Context.MODE_PRIVATE);
    }

    public static SpUtils getDefault() {
        SpUtils spUtils = instances.get("spUtils");

        if (spUtils == null) {
            spUtils = new SpUtils("spUtils");
            instances.put("spUtils", spUtils);
        }
        return spUtils;
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public long getLong(String key, long d) {
        return prefs.getLong(key, d);
    }
}
