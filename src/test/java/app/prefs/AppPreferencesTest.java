/*
 * Checks that AppPreferences is a thin layer over a SharedPreferences file. Untouched keys read as
 * their defaults. Each setter writes under a key, and with a type, that plain SharedPreferences
 * getters can read. A second wrapper over the same file reads the values back.
 */
package app.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AppPreferencesTest {
    /**
     * Asks the application for the file named "test" on every call; the same name gives the same
     * file, so writes made through one wrapper are visible to reads through another.
     */
    private SharedPreferences store() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("test", Context.MODE_PRIVATE);
    }

    @Test
    public void valuesAreStoredUnderTheirKeysWithTheDefaultsType() {
        AppPreferences prefs = new AppPreferences(store());
        assertFalse(prefs.getFirstOpen());
        assertTrue(prefs.getNewUser());
        assertEquals("-", prefs.getSearchCountry());

        prefs.setFirstOpen(true);
        prefs.setInstallVersion(10123);
        prefs.setFirstTime(1234567890123L);
        prefs.setMonthPrice("$1.99");

        // The raw typed getters check both the key name and the stored type. The boolean lives
        // under first_dopen, and 1234567890123 only fits a long, so the install time must not be
        // narrowed to an int.
        assertTrue(store().getBoolean("first_dopen", false));
        assertEquals(10123, store().getInt("install_version", 0));
        assertEquals(1234567890123L, store().getLong("first_time", 0L));
        // A new wrapper shows that the price and version come from the file and not from fields
        // held in the first instance.
        AppPreferences again = new AppPreferences(store());
        assertEquals("$1.99", again.getMonthPrice());
        assertEquals(10123, again.getInstallVersion());
    }
}
