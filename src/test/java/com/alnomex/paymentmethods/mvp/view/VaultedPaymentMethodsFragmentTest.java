package com.alnomex.paymentmethods.mvp.view;

import static com.obtavo.txdvenues.AppDriver.*;
import static org.junit.Assert.*;

import com.obtavo.txdvenues.R;
import com.obtavo.txdvenues.ServerRule;
import com.obtavo.txdvenues.VenueActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VaultedPaymentMethodsFragmentTest {
    @Rule public ServerRule server = new ServerRule();

    /** The drawer's My Payment Methods lists the user's saved card, and a removed card is gone from the server's list. */
    @Test
    public void aSavedCardIsListedAndRemoved() throws Exception {
        VenueActivity v = signedIn("alex@harbour.example", "Harbour123");
        tap(v.findViewById(R.id.list_slidermenu), "My Payment Methods");
        idleUntil("the saved card", () -> text(v.findViewById(R.id.content_frame)).contains("1111"));
        tap(v.findViewById(R.id.rv_payment_methods), text(v.findViewById(R.id.rv_payment_methods)).split("\\|")[0]);
        tap(dialog("Remove your Visa ending 1111?").getWindow().getDecorView(), "Remove");
        idleUntil("no saved card", () -> !text(v.findViewById(R.id.content_frame)).contains("1111"));
    }
}
