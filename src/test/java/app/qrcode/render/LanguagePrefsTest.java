/*
 * Stores a language index through AppPreferences in the "settings" file and reads it back through
 * LanguagePrefs.getPrefs. It then checks that applyLocale gives a context that resolves in the
 * primary locale at that index, leaves the reported system locale unchanged, and hands back the
 * same context when the locale is null.
 */
package app.qrcode.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.config.ProductConfig;
import app.prefs.AppPreferences;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LanguagePrefsTest {
    @Test
    public void storedLanguageChoiceDecidesTheLocaleContextsResolveIn() {
        Context app = RuntimeEnvironment.getApplication();
        new AppPreferences(app.getSharedPreferences("settings", Context.MODE_PRIVATE)).setUserLanguage(2);

        int index = LanguagePrefs.getPrefs(app).getUserLanguage();
        // Index 2 of ProductConfig.primaryLocales is expected to be Spanish, as the next assertion
        // checks.
        Context wrapped = LanguagePrefs.applyLocale(app, ProductConfig.primaryLocales.get(index));

        assertEquals(new Locale("es"), LanguagePrefs.getLocale(wrapped));
        assertEquals(LanguagePrefs.getSystemLocale(app), LanguagePrefs.getSystemLocale(wrapped));
        assertSame(app, LanguagePrefs.applyLocale(app, null));
    }
}
