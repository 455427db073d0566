/*
 * Dagger factory that wraps the provider's SharedPreferences in a new AppPreferences on every get
 * call and returns it as a raw Object.
 */
package app.prefs;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SharedPreferencesFactory implements Factory {
    public final Provider<SharedPreferences> preferencesProvider;

    public SharedPreferencesFactory(Provider<SharedPreferences> provider) {
        preferencesProvider = provider;
    }

    @Override
    public Object get() {
        final SharedPreferences sharedPreferences = preferencesProvider.get();
        return new AppPreferences(sharedPreferences);
    }
}
