/*
 * Checks two ways a signed-in user becomes signed out: logging out from the app, and a session the
 * server ended elsewhere. Both tests sign in through the sign-in screen, then wait until the
 * drawer offers the sign-up phrase again and check Accessor's state.
 */
package com.obtavo.model;

import static com.obtavo.txdvenues.AppDriver.*;
import static org.junit.Assert.*;

import com.alnomex.stylehelper.StyleHelperStyleKeys;
import com.obtavo.txdvenues.R;
import com.obtavo.txdvenues.ServerRule;
import com.obtavo.txdvenues.VenueActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LogoutTest {
    @Rule public ServerRule server = new ServerRule();

    /** Logging out forgets the user here and ends the session on the server (its call sent late, on a slow thread); the drawer offers sign-up again. */
    @Test
    public void logoutReturnsToSignedOut() throws Exception {
        VenueActivity v = signedIn("alex@harbour.example", "Harbour123");
        // Kept before logging out, which clears it from the preferences.
        String token = Accessor.getCurrent().getPreferences().getXAuthToken();
        ScheduledExecutorService slow = Executors.newSingleThreadScheduledExecutor();
        // AsyncTask work now waits 200 ms on its own thread, so the local sign-out is seen before
        // the server hears of it.
        ShadowPausedAsyncTask.overrideExecutor(r -> slow.schedule(r, 200, TimeUnit.MILLISECONDS));
        Accessor.getCurrent().logout(v, true);
        idleUntil("signed out", () -> find(v.findViewById(R.id.list_slidermenu), StyleHelperStyleKeys.Companion.getRearMenuUserSignUpPhrase()) != null);
        assertFalse(Accessor.getCurrent().isSignedIn());
        assertNull(Accessor.getCurrent().getPreferences().getXAuthToken());
        // Polls with the old token until the server answers getUser with -959, which shows the
        // session ended there too.
        idleUntil("session ended", () -> {
            try { return post(token, "getUser", new JSONObject()).optInt("code") == -959; } catch (Exception e) { throw new AssertionError(e); }
        });
    }

    /** A session that ended elsewhere: the next call the app makes for the user (-959) signs the user out. */
    @Test
    public void expiredSessionSignsTheUserOut() throws Exception {
        VenueActivity v = signedIn("alex@harbour.example", "Harbour123");
        // Ends the session directly on the server while the app still holds the token.
        post(Accessor.getCurrent().getPreferences().getXAuthToken(), "logout", new JSONObject());
        // My Orders makes a call for the user, and its -959 reply triggers the sign-out.
        tap(v.findViewById(R.id.list_slidermenu), "My Orders");
        idleUntil("signed out", () -> find(v.findViewById(R.id.list_slidermenu), StyleHelperStyleKeys.Companion.getRearMenuUserSignUpPhrase()) != null);
        assertFalse(Accessor.getCurrent().isSignedIn());
        assertNull(Accessor.getCurrent().getPreferences().getEmailAddress());
    }
}
