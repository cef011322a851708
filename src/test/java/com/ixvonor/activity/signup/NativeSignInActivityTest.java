/*
 * Drives the sign-in screen as a user would, through AppDriver's helpers, against the server that
 * ServerRule runs for each test. Each test opens a venue from the launch intent, taps the drawer's
 * sign-up item, types the details and then waits on the dialogs and screens the app shows next.
 * signInWithTheCode is shared by the two-step test and by the terms test, which restarts the app
 * while the user is signed in. Sign-in state is read back through Accessor.getCurrent().
 */
package com.ixvonor.activity.signup;

import static com.obtavo.txdvenues.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.alnomex.otp.mvp.view.OneTimePasswordActivity;
import com.obtavo.model.Accessor;
import com.obtavo.txdvenues.NearbyVenueListActivity;
import com.obtavo.txdvenues.R;
import com.obtavo.txdvenues.ServerRule;
import com.obtavo.txdvenues.VenueActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NativeSignInActivityTest {
    @Rule public ServerRule server = new ServerRule();

    @Test
    public void registeredUserSignsInAndTheDrawerShowsTheirName() throws Exception {
        NativeSignInActivity s = signIn(openVenue(), "alex@harbour.example", "Harbour123");
        // Continue on the success alert lets the sign-in screen finish and the app open the venue
        // screen that next() then waits for.
        tap(dialog("Successfully logged in.").getWindow().getDecorView(), "Continue");
        assertTrue(s.isFinishing());
        VenueActivity v = next(VenueActivity.class);
        assertNotNull(find(v.findViewById(R.id.list_slidermenu), "Alex Morgan"));
        assertTrue(Accessor.getCurrent().isSignedIn());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        signIn(openVenue(), "alex@harbour.example", "Harbour999");
        dialog("The email address or password is not correct.");
        assertFalse(Accessor.getCurrent().isSignedIn());
    }

    @Test
    public void fieldsAreCheckedBeforeSending() throws Exception {
        // Each row holds the email, the password and the alert the form must show for them; for
        // example, an email with nothing after the @ gives the invalid-address message.
        String[][] cases = {{"", "", "Please enter your email address and password."}, {"", "Harbour123", "Please enter your email address."},
                {"alex@", "Harbour123", "Invalid email address."}, {"alex@harbour.example", "", "Please enter your password."}};
        NativeSignInActivity s = signIn(openVenue(), "", "");
        for (String[] c : cases) {
            View form = s.findViewById(R.id.rv_login);
            type(form, "Email Address", c[0]);
            type(form, "Password", c[1]);
            tap(form, "Log in");
            // Closing each alert with Continue means the following case waits on the alert that
            // case itself shows.
            tap(dialog(c[2]).getWindow().getDecorView(), "Continue");
        }
    }

    @Test
    public void twoStepSignInAsksForTheCodeThenSignsIn() throws Exception {
        signInWithTheCode();
        assertEquals("Jo", Accessor.getCurrent().getPreferences().getFirstName());
    }

    /** The stub's two-step user signs in: the password, then the code the server sent to her phone. */
    private static void signInWithTheCode() throws Exception {
        signIn(openVenue(), "jo@harbour.example", "Lantern456");
        OneTimePasswordActivity otp = next(OneTimePasswordActivity.class);
        // The password alone does not sign in: the account stays signed out until the code is
        // checked.
        assertFalse(Accessor.getCurrent().isSignedIn());
        assertTrue(text(otp.findViewById(R.id.tv_otp_message)).contains("0456"));
        ((android.widget.EditText) otp.findViewById(R.id.et_otp_code)).setText("275064");
        otp.findViewById(R.id.btn_otp_verify).performClick();
        // Both must hold: the session is signed in and the code screen has begun to finish.
        idleUntil("signed in", () -> Accessor.getCurrent().isSignedIn() && otp.isFinishing());
    }

    /** Started again, the app asks the signed-in user to accept the terms the server holds newer than theirs. */
    @Test
    public void updatedTermsAreAcceptedAtStart() throws Exception {
        signInWithTheCode();
        // Drops the screens started during sign-in, so next() below can only match the list screen
        // that this restart opens.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        start(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
        next(NearbyVenueListActivity.class);
        tap(dialog("Please read and accept our updated Terms & Conditions to continue.").getWindow().getDecorView(), "Accept");
        String token = Accessor.getCurrent().getPreferences().getXAuthToken();
        // The lambda cannot throw checked exceptions, so a failing post becomes an AssertionError;
        // polling stops once the server's checkTerms reply no longer names TERMS, that is, once
        // the acceptance has reached it.
        idleUntil("accepted", () -> {
            try {
                return !post(token, "checkTerms", new JSONObject()).toString().contains("TERMS\"");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }
}
