/*
 * Signs in, opens the loyalty card item from the side menu, and verifies a card number with its
 * PIN. It then checks that the balance dialog's Continue closes the screen and leaves that card
 * number stored as the current loyalty code.
 */
package com.alnomex.loyalty.verificationscreen;

import static com.obtavo.txdvenues.AppDriver.*;
import static org.junit.Assert.*;

import android.view.View;

import com.alnomex.stylehelper.StyleHelperStyleKeys;
import com.obtavo.model.Accessor;
import com.obtavo.txdvenues.R;
import com.obtavo.txdvenues.ServerRule;
import com.obtavo.txdvenues.VenueActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VerifyLoyaltyCardActivityTest {
    @Rule public ServerRule server = new ServerRule();

    /** The drawer's loyalty card item: the card and PIN are verified and the card's balance is shown. */
    @Test
    public void loyaltyCardIsVerifiedAndItsBalanceShown() throws Exception {
        VenueActivity v = signedIn("alex@harbour.example", "Harbour123");
        // The item is found by the phrase the style helper supplies, which is the label the menu
        // shows.
        tap(v.findViewById(R.id.list_slidermenu), StyleHelperStyleKeys.Companion.getRearMenuLoyaltyCardPhrase());
        VerifyLoyaltyCardActivity l = next(VerifyLoyaltyCardActivity.class);
        View form = l.findViewById(R.id.fragmentContainer);
        // The card fields appear only after the form has loaded, so the test idles until the PIN
        // field is found.
        idleUntil("card fields", () -> find(form, "PIN") != null);
        type(form, "Card number", "6330000000001");
        type(form, "PIN", "1234");
        tap(form, "Verify");
        // Finding the dialog by its balance text also checks that verification succeeded. Continue
        // is what closes the screen.
        tap(dialog("Balance: £4.20 (420 points)").getWindow().getDecorView(), "Continue");
        assertTrue(l.isFinishing());
        assertEquals("6330000000001", Accessor.getCurrent().getLoyaltyCode());
    }
}
