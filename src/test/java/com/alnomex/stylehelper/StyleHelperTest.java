/*
 * Checks how the server's style settings are stored and read back in three ways: a full app start
 * that fetches the style, a style parsed directly with StyleHelperJSON, and phrases put straight
 * into the preference store. Each test works on an ObscuredSharedPreferences over the app's shared
 * preferences. @Before binds it to the StyleHelper singleton, so the StyleHelperStyleKeys getters
 * and the stylers read what the test wrote. The App subclass sets ANDROID_ID before the
 * application starts.
 */
package com.alnomex.stylehelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ixvonor.types.EOpenAppWith;
import com.obtavo.txdvenues.ServerRule;
import com.obtavo.txdvenues.StartActivity;
import com.obtavo.txdvenues.TXDApplication;
import com.obtavo.txdvenues.prefs.ObscuredSharedPreferences;
import com.obtavo.txdvenues.prefs.Preferences;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = StyleHelperTest.App.class)
public class StyleHelperTest {
    /** The app as on a device: Robolectric leaves ANDROID_ID (the $v1 salt; 8 bytes for the JVM's DES) unset. */
    public static class App extends TXDApplication {
        @Override
        public void onCreate() {
            // Putting the id before super.onCreate means the application's start-up already sees
            // it.
            Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d");
            super.onCreate();
        }
    }

    @Rule public ServerRule server = new ServerRule();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Rebuilt before each test over the same shared preferences; parseJsonStyle below writes
     * through its editor.
     */
    private ObscuredSharedPreferences prefs;

    @Before
    public void bindStore() {
        // Robolectric keeps the StyleHelper singleton across tests: bind it to this test's store.
        prefs = new ObscuredSharedPreferences(app, Preferences.getApplicationSharedPreferences(app));
        StyleHelper.getInstance().set_prefs(prefs);
    }

    @Test
    public void startActivityStoresTheServerStyleForTheScreens() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Dialog root = ShadowDialog.getLatestDialog(); // the rooted-device warning, where the host has su
        // The warning, when it shows, is confirmed so start-up can go on.
        if (root instanceof AlertDialog && root.isShowing()) ((AlertDialog) root).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Polls for up to 20 seconds for the activity StartActivity moves on to, running the main
        // looper's queued tasks between checks.
        long end = System.currentTimeMillis() + 20000;
        Intent next; // StartActivity moves on once the style and the venues have come
        while ((next = shadowOf(start).getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Null here means nothing was started within the time.
        assertNotNull(next);
        // The values below are the ones the server sent during start-up.
        assertTrue(StyleHelperStyleKeys.Companion.isVoucheringEnabled());
        assertEquals(900, StyleHelperStyleKeys.Companion.getPaymentSessionTime());
        assertEquals("1E5AA8", StyleHelperStyleKeys.Companion.getLoginCaptionColor());
        assertEquals("venues", StyleHelper.getInstance().getGlobalPluralVenuePhrase());
        assertTrue(StyleHelperStyleKeys.Companion.isGiftCardSupported());
        assertEquals("gift cards", StyleHelper.getInstance().getPluralGiftCardPhrase());
        // Sent by no server section: the defaults.
        assertEquals(EOpenAppWith.NEARBY, EOpenAppWith.getCurrentWayToOpenApp(app));
        assertEquals("FFFFFF", StyleHelperStyleKeys.Companion.getToolbarBackgroundColor());
    }

    @Test
    public void aGivenStyleReachesTheStylersAndAbsentKeysFallBack() throws Exception {
        // Sets some keys in each section; the block after it parses the same sections empty to
        // check the defaults.
        StyleHelperJSON.Companion.parseJsonStyle(new JSONObject("{style:{global:{openAppTo:'browseAll',venuePhrase:'pub'},"
                + "bar:{barTintColor:'112233',titleFont:'Lato.ttf',titleFontSize:2},"
                + "typography:{largeTitle:{fontSize:'4',textColor:'1E5AA8',textTransformation:'uppercase'}}}}"), true, false, prefs.edit());
        assertEquals(EOpenAppWith.BROWSE_ALL, EOpenAppWith.getCurrentWayToOpenApp(app));
        // The venue phrase 'pub' is given in the plural as "pubs".
        assertEquals("pubs", StyleHelper.getInstance().getGlobalPluralVenuePhrase());
        assertEquals("112233", StyleHelperStyleKeys.Companion.getToolbarBackgroundColor());
        assertEquals("Lato.ttf", StyleHelperStyleKeys.Companion.getToolbarTitleFont());
        // The integer titleFontSize comes back as the title font offset.
        assertEquals(2, StyleHelperStyleKeys.Companion.getToolbarTitleFontOffset());
        TextView title = styledLargeTitle();
        // textTransformation 'uppercase' turns the view's "Menu" into "MENU".
        assertEquals("MENU", title.getText().toString());
        // A fontSize of '4' gives 38, four more than the 34 of the unstyled title below.
        assertEquals(38f, title.getTextSize(), 0.01f);
        // The six-digit colour is read as fully opaque, with alpha FF.
        assertEquals(0xFF1E5AA8, title.getCurrentTextColor());

        // Empty sections replace the keys set above rather than keep them.
        StyleHelperJSON.Companion.parseJsonStyle(new JSONObject("{style:{global:{},bar:{},typography:{largeTitle:{}}}}"), true, false, prefs.edit());
        assertEquals("Venues", StyleHelper.getInstance().getGlobalPluralVenuePhrase());
        assertEquals("FFFFFF", StyleHelperStyleKeys.Companion.getToolbarBackgroundColor());
        // With no title font given, the font is null and the offset is 0.
        assertNull(StyleHelperStyleKeys.Companion.getToolbarTitleFont());
        assertEquals(0, StyleHelperStyleKeys.Companion.getToolbarTitleFontOffset());
        title = styledLargeTitle();
        assertEquals("Menu", title.getText().toString());
        assertEquals(34f, title.getTextSize(), 0.01f);
        // The text is left as typed, at size 34 in opaque black.
        assertEquals(0xFF000000, title.getCurrentTextColor());
    }

    @Test
    public void configuredPhrasesKeepTheirPercentSigns() {
        // Written straight to the store, with a placeholder in each phrase and a literal percent
        // sign.
        prefs.edit().putString("payMyBillEnterTablePlaceholder", "Your {tablePhrase} (10% service)")
                .putString("WaitTimePhraseKey", "Approx. $WAITTIME$ mins (±10%)").commit();
        // {tablePhrase} becomes "table" while "10%" stays as written.
        assertEquals("Your table (10% service)", StyleHelperStyleKeys.Companion.getPayMyBillEnterTablePlaceholder());
        // $WAITTIME$ takes the given value and "±10%" is left alone.
        assertEquals("Approx. 12 mins (±10%)", StyleHelperStyleKeys.Companion.getWaitTimeDescription("12"));
    }

    /**
     * A fresh TextView on each call, so styling from an earlier call cannot carry over.
     */
    private TextView styledLargeTitle() {
        TextView view = new TextView(app);
        view.setText("Menu");
        StyleHelper.getInstance().setTypographyLargeTitleTextViewStyled(view);
        return view;
    }
}
