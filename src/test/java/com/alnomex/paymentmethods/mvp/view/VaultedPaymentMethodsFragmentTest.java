package com.alnomex.paymentmethods.mvp.view;

import static com.alnomex.payment.PaymentTestSupport.*;
import static com.obtavo.txdvenues.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;

import com.alnomex.payment.creditcard.mvp.view.IOrderCardDetailsActivity;
import com.obtavo.model.Accessor;
import com.obtavo.txdvenues.R;
import com.obtavo.txdvenues.ServerRule;
import com.obtavo.txdvenues.VenueActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VaultedPaymentMethodsFragmentTest {
    @Rule public ServerRule server = new ServerRule().paid();

    /** The drawer's My Payment Methods lists the user's saved card, and a removed card is gone from the server's list. */
    @Test
    public void aSavedCardIsListedAndRemoved() throws Exception {
        VenueActivity v = signedIn("alex@harbour.example", "Harbour123");
        tap(askToRemoveTheSavedCard(v).getWindow().getDecorView(), "Remove");
        idleUntil("no saved card", () -> !text(v.findViewById(R.id.content_frame)).contains("1111"));
    }

    /** Leaving My Payment Methods right after confirming a removal, before the server answers, does not crash the app. */
    @Test
    public void leavingBeforeARemovalIsAnsweredIsSafe() throws Exception {
        VenueActivity v = signedIn("alex@harbour.example", "Harbour123");
        find(askToRemoveTheSavedCard(v).getWindow().getDecorView(), "Remove").performClick();
        tap(v.findViewById(R.id.list_slidermenu), "My Orders");
        String token = Accessor.getCurrent().getPreferences().getXAuthToken();
        idleUntil("the card removed", () -> {
            try { return !post(token, "getCards", new JSONObject()).toString().contains("1111"); } catch (Exception e) { throw new AssertionError(e); }
        });
        for (int i = 0; i < 20; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(v.isFinishing());
    }

    /** A card paid with "Save card" on is listed under My Payment Methods afterwards. */
    @Test
    public void aCardSavedWhilePayingIsListed() throws Exception {
        withBasket();
        shadowOf((KeyguardManager) RuntimeEnvironment.getApplication().getSystemService(Context.KEYGUARD_SERVICE)).setIsDeviceSecure(true);
        IOrderCardDetailsActivity card = openCardScreen(openPaymentSheet());
        card.findViewById(R.id.sw_vault_payment).performClick();
        pay(card, "5555555555554444", "1230");
        press(alert(), DialogInterface.BUTTON_POSITIVE);
        VenueActivity v = Robolectric.buildActivity(VenueActivity.class, shadowOf(card).getNextStartedActivity()).setup().get();
        tap(v.findViewById(R.id.list_slidermenu), "My Payment Methods");
        idleUntil("the new card", () -> text(v.findViewById(R.id.content_frame)).contains("4444"));
    }

    /** Opens My Payment Methods, waits for the saved Visa ending 1111 and taps it; returns the removal question. */
    private static Dialog askToRemoveTheSavedCard(VenueActivity v) throws Exception {
        tap(v.findViewById(R.id.list_slidermenu), "My Payment Methods");
        idleUntil("the saved card", () -> text(v.findViewById(R.id.content_frame)).contains("1111"));
        tap(v.findViewById(R.id.rv_payment_methods), text(v.findViewById(R.id.rv_payment_methods)).split("\\|")[0]);
        return dialog("Remove your Visa ending 1111?");
    }
}
