/*
 * Builds the app's dependency graph from an AppHolder: a SharedPreferences provider feeds the
 * preferences factory, which is wrapped so that one AppPreferences object is shared. The visit
 * methods inject that object into App and EditActivity2, and the other visit methods set nothing.
 * The Builder requires setModule to be called before build.
 */
package app.inject;

import android.content.SharedPreferences;

import javax.inject.Provider;

import app.prefs.AppPreferences;
import app.prefs.SharedPreferencesFactory;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.App;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.activity.EditActivity2;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.activity.MainActivity;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.activity.SettingActivity;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.fragment.MineFragment;

public final class AppComponent implements ScreenVisitor {
  public Provider<SharedPreferences> sharedPreferencesProvider;
  public Provider<AppPreferences> userPreferencesProvider;

  private AppComponent(AppHolder appModule) {
    this.sharedPreferencesProvider = new SharedPreferencesProvider(appModule);
    // DoubleCheck caches the first value it creates, so App and EditActivity2 receive the same
    // AppPreferences object.
    this.userPreferencesProvider = dagger.internal.DoubleCheck.provider(new SharedPreferencesFactory(sharedPreferencesProvider));
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public void visitApp(App app) {
    app.userPrefs = userPreferencesProvider.get();
  }

  @Override
  public void visitMainActivity(MainActivity activity) {}

  @Override
  public void visitSettingActivity(SettingActivity activity) {}

  @Override
  public void visitEditActivity2(EditActivity2 activity) {
    activity.userPreferences = userPreferencesProvider.get();
  }

  @Override
  public void visitMineFragment(MineFragment fragment) {}

  public static final class Builder {
    public AppHolder module;

    private Builder() {}

    public Builder setModule(AppHolder module) {
      if (module == null) {
        // Throwing null raises a NullPointerException, so a null module is rejected at the
        // setModule call rather than later.
        throw null;
      }
      this.module = module;
      return this;
    }

    public ScreenVisitor build() {
      // build fails immediately, naming AppHolder, if setModule was never called.
      if (module == null) {
        throw new IllegalStateException(AppHolder.class.getCanonicalName() + " must be set");
      }
      return new AppComponent(module);
    }
  }
}
