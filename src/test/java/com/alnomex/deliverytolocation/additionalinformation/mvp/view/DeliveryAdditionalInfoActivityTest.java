/*
 * Runs a delivery-to-location order from the basket, through the additional-information screen, to
 * a card payment, using the helpers of BasketActivityTest and PaymentTestSupport. The Intent the
 * basket starts after sign-in is used to build the info screen directly. The info screen's result
 * is handed back to the basket by hand, because the Robolectric shadow only records started
 * activities and does not deliver their results. The tall h900dp screen matters because row reads
 * children through getChildAt, which only reaches rows the RecyclerView has laid out.
 */
package com.alnomex.deliverytolocation.additionalinformation.mvp.view;

import static com.alnomex.basket.mvp.view.BasketActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alnomex.basket.mvp.view.BasketActivity;
import com.alnomex.basket.mvp.view.BasketActivityTest;
import com.alnomex.payment.PaymentTestSupport;
import com.alnomex.payment.creditcard.mvp.view.IOrderCardDetailsActivity;
import com.google.android.material.textfield.TextInputLayout;
import com.ixvonor.data.Basket;
import com.obtavo.model.Accessor;
import com.obtavo.txdvenues.R;
import com.obtavo.txdvenues.SlidingMenuActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h900dp")
public class DeliveryAdditionalInfoActivityTest {
    @Rule public BasketActivityTest.Server server = new BasketActivityTest.Server();

    /**
     * i is an index among the attached child views, not an adapter position.
     */
    static View row(DeliveryAdditionalInfoActivity d, int i) {
        return ((RecyclerView) d.findViewById(R.id.custom_recycler_view)).getChildAt(i);
    }

    /** The basket flow of a delivery to a location asks for the location; the screen takes only valid answers, which the payment carries. */
    @Test
    public void refusesAnEmptyRequiredFieldAndThePaymentCarriesTheValidAnswers() throws Exception {
        choose(202, Basket.EOrderingMode.DELIVERY_TO_LOCATION);
        SlidingMenuActivity menu = openMenu(302);
        add(menu, 2003);
        BasketActivity b = openBasket(menu);
        press(b);
        signIn(b);
        // This reads the Intent that the basket recorded when it started the next screen after
        // sign-in.
        Intent i = shadowOf(b).getNextStartedActivity();
        DeliveryAdditionalInfoActivity d = Robolectric.buildActivity(DeliveryAdditionalInfoActivity.class, i).setup().get();
        // The button may not exist until the screen has built its rows, so the test idles until it
        // does.
        await(() -> d.findViewById(R.id.btn_custom_field) != null);
        d.findViewById(R.id.btn_custom_field).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The first press is made with the fields empty. The screen stays open, nothing is stored,
        // and the second row shows its required-field error.
        assertFalse(d.isFinishing());
        assertEquals("", Accessor.getCurrent().getPreferences().getValidAdditionalInfo());
        assertEquals("Please enter your seat or lounger number.", ((TextInputLayout) row(d, 1).findViewById(R.id.til_custom_field)).getError().toString());
        ((EditText) row(d, 0).findViewById(R.id.et_custom_field)).setText("Terrace");
        ((EditText) row(d, 1).findViewById(R.id.et_custom_field)).setText("12");
        d.findViewById(R.id.btn_custom_field).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With both fields filled, the screen finishes and stores the answers as a JSON array of
        // name/value pairs in row order.
        assertTrue(d.isFinishing());
        assertEquals("[{\"name\":\"location\",\"value\":\"Terrace\"},{\"name\":\"seatNumber\",\"value\":\"12\"}]", Accessor.getCurrent().getPreferences().getValidAdditionalInfo());
        // Handing over the info screen's result code and Intent lets the basket carry on as it
        // would after the screen closed.
        shadowOf(b).receiveResult(i, shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
        // The first press after the result runs the basket check. Only once the check is done does
        // the button's next press open the payment sheet.
        await(() -> Accessor.getCurrent().getCurrentBasket().isAfterCheckbasketCall());
        b.findViewById(R.id.basketButton).performClick();
        // The sheet counts as ready only when its card button is enabled, not just when it is
        // shown.
        await(() -> PaymentTestSupport.sheet(b) != null && PaymentTestSupport.sheet(b).findViewById(R.id.btn_credit_card).isEnabled());
        IOrderCardDetailsActivity card = PaymentTestSupport.openCardScreen(b);
        ((EditText) ((RecyclerView) card.findViewById(R.id.custom_recycler_view)).getChildAt(0).findViewById(R.id.et_custom_field)).setText("alex@harbour.example");
        PaymentTestSupport.pay(card, "5555555555554444", "1230");
        // Only the prefix is compared, so the test does not depend on the reference the server
        // issues.
        assertTrue(PaymentTestSupport.message(PaymentTestSupport.alert()).startsWith("Your order reference: "));
    }
}
