/*
 * Dagger factory that returns the application's "settings" SharedPreferences, obtained through the
 * AppHolder.
 */
package app.inject;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import kotlin.jvm.internal.Intrinsics;

public final class SharedPreferencesProvider implements Factory {
  public final AppHolder module;

  public SharedPreferencesProvider(AppHolder module) {
    this.module = module;
  }

  @Override
  public Object get() {
    // Mode 0 is Context.MODE_PRIVATE.
    SharedPreferences sharedPreferences = module.app.getSharedPreferences("settings", 0);
    // If the platform returned null, this Kotlin check would throw a NullPointerException with the
    // given expression text.
    Intrinsics.checkNotNullExpressionValue(sharedPreferences, "app.getSharedPreferences(\"settings\", 0)");
    return sharedPreferences;
  }
}
