/*
 * Goes from the venue's sign-in screen to a new account. An empty password is refused, and Create
 * account opens a registration form filled with the server's fields. The form is completed and
 * accepted, and the new user ends up signed in on the venue screen. AppDriver finds views by their
 * text, and idleUntil waits for the server's answers.
 */
package com.ixvonor.activity.signup;

import static com.obtavo.txdvenues.AppDriver.*;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.obtavo.model.Accessor;
import com.obtavo.txdvenues.R;
import com.obtavo.txdvenues.ServerRule;
import com.obtavo.txdvenues.VenueActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NativeRegistrationActivityTest {
    @Rule public ServerRule server = new ServerRule();

    /** Create account on the sign-in screen: the server's sign-up fields, with the typed email already in, make a new account that is signed in. */
    @Test
    public void newAccountIsCreatedAndSignedIn() throws Exception {
        // The email is typed with no password, which brings up the dialog dismissed next.
        NativeSignInActivity s = signIn(openVenue(), "sam@harbour.example", "");
        tap(dialog("Please enter your password.").getWindow().getDecorView(), "Continue");
        tap(s.findViewById(R.id.rv_login), "Create account");
        NativeRegistrationActivity r = next(NativeRegistrationActivity.class);
        View form = r.findViewById(R.id.rv_login);
        idleUntil("sign-up fields", () -> find(form, "First name") != null);
        type(form, "First name", "Sam");
        type(form, "Last name", "Lee");
        // The email typed on the sign-in screen is carried over into the form.
        assertEquals("sam@harbour.example", find(form, "Email address", android.widget.EditText.class).getText().toString());
        type(form, "Password", "Seaside2024");
        ((RecyclerView) form).scrollToPosition(8);
        idleUntil("terms", () -> find(form, "I accept the terms & conditions") != null);
        find(form, "I accept the terms & conditions", CompoundButton.class).setChecked(true);
        tap(form, "Create account");
        tap(dialog("Thank you for signing up.").getWindow().getDecorView(), "Continue");
        VenueActivity v = next(VenueActivity.class);
        // The drawer shows the first and last names entered.
        assertNotNull(find(v.findViewById(R.id.list_slidermenu), "Sam Lee"));
        // The new account's email is kept in the preferences.
        assertEquals("sam@harbour.example", Accessor.getCurrent().getPreferences().getEmailAddress());
    }
}
