/*
 * Opens a fresh obscuring wrapper over the same application preferences for each step, as at an
 * app start. It checks that values survive a clear, are not stored as plain text, and are removed
 * by writing null.
 */
package com.obtavo.txdvenues.prefs;

import static org.junit.Assert.*;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ObscuredSharedPreferencesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Each store opened here is opened as at an app start. */
    private ObscuredSharedPreferences open() {
        return new ObscuredSharedPreferences(app, Preferences.getApplicationSharedPreferences(app));
    }

    @Test
    public void valuesWrittenAfterAClearOutliveARestart() {
        ObscuredSharedPreferences lStore = open();
        // Clears first, so the test shows that writes made after a clear are still read back by a
        // new wrapper.
        lStore.edit().clear().commit();
        lStore.edit().putString("email", "jo@example.com").commit();
        assertEquals("jo@example.com", open().getString("email", null));
    }

    @Test
    public void valuesAreNotStoredAsPlainText() {
        open().edit().putString("email", "jo@example.com").commit();
        // Reads the underlying store directly under the same key, so the value is expected there
        // under its unchanged key.
        String lStored = Preferences.getApplicationSharedPreferences(app).getString("email", null);
        assertNotNull(lStored);
        // The stored string is the failure message, so a failing run shows what was actually
        // stored.
        assertFalse(lStored, lStored.contains("jo@example.com"));
    }

    @Test
    public void aNullValueRemovesTheStoredOne() {
        open().edit().putString("markerUrl", "https://example.com/pin.png").commit();
        open().edit().putString("markerUrl", null).commit();
        assertNull(open().getString("markerUrl", null));
    }
}
