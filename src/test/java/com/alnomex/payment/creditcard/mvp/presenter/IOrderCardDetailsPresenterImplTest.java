/*
 * Drives the card details screen end to end under Robolectric against the server started by the
 * ServerRule, using the statically imported PaymentTestSupport helpers to fill a basket, open the
 * payment sheet and the card screen, and submit a number and expiry. Badly formed input must show
 * field errors and leave the order list empty. Well-formed cards go on to the server, whose
 * refusal shows as an alert while the screen stays open. The rule is built without paid(), and
 * under it a valid unexpired card is declined. A last test feeds a card.io scan result back into
 * the screen and checks the form it fills.
 */
package com.alnomex.payment.creditcard.mvp.presenter;

import static com.alnomex.payment.PaymentTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import com.google.android.material.textfield.TextInputLayout;

import com.alnomex.payment.creditcard.mvp.view.IOrderCardDetailsActivity;
import com.obtavo.txdvenues.R;
import com.obtavo.txdvenues.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

@RunWith(RobolectricTestRunner.class)
public class IOrderCardDetailsPresenterImplTest {
    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void numberAndExpiryAreCheckedBeforeAnythingIsSent() throws Exception {
        withBasket();
        IOrderCardDetailsActivity card = openCardScreen(openPaymentSheet());
        EditText expiry = card.findViewById(R.id.cardExp);
        // A single month digit is padded with a leading zero as it is typed, so "8" reads "08".
        expiry.setText("8");
        assertEquals("08", expiry.getText().toString());

        // Each row is number, expiry, expected number-field error and expected expiry-field error;
        // null means that field must show no error. Rows 2 and 3 differ from the accepted
        // 4111111111111111 only in the last or the first digit, row 4 has month 13 and row 5 has
        // only three expiry digits.
        String[][] cases = {
                {"", "", "Please enter your card number", "Please enter the expiry date"},
                {"4111111111111112", "1230", "Invalid card number", null},
                {"9111111111111111", "1230", "Invalid card number", null},
                {"4111111111111111", "1330", null, "Invalid expiry date (MM/YY)"},
                {"4111111111111111", "123", null, "Invalid expiry date (MM/YY)"}};
        for (String[] c : cases) {
            pay(card, c[0], c[1]);
            // The typed value is the assertion message, so a failing row names itself.
            assertEquals(c[0], c[2], error(card, R.id.cardNumberWrapper));
            assertEquals(c[1], c[3], error(card, R.id.expiryDateWrapper));
        }
        // After every rejected row, no order has reached the server's list.
        assertTrue(myOrders().isEmpty());
    }

    @Test
    public void anExpiredCardIsRefusedWithTheServersMessage() throws Exception {
        withBasket();
        IOrderCardDetailsActivity card = openCardScreen(openPaymentSheet());
        // A well-formed expiry that has already passed: the form raises no expiry error, so the
        // refusal has to come back from the server.
        pay(card, "4111111111111111", "0120");
        assertNull(error(card, R.id.expiryDateWrapper));
        AlertDialog refusal = alert();
        assertEquals("Your card has expired. Please use another card.", message(refusal));
        // The screen stays open so another card can be entered.
        assertFalse(card.isFinishing());
        assertTrue(myOrders().isEmpty());
    }

    @Test
    public void aGoodCardIsDeclinedUnlessATestSetsTheStandInToPaid() throws Exception {
        withBasket();
        IOrderCardDetailsActivity card = openCardScreen(openPaymentSheet());
        // Valid number and future expiry; with the rule not set to paid(), the server declines it.
        pay(card, "4111111111111111", "1230");
        assertEquals("Your card was declined. Please use another card.", message(alert()));
        assertFalse(card.isFinishing());
        assertTrue(myOrders().isEmpty());
    }

    @Test
    public void aScannedCardFillsTheForm() throws Exception {
        withBasket();
        IOrderCardDetailsActivity card = openCardScreen(openPaymentSheet());
        // Granted before the click, as the scan needs the camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        card.findViewById(R.id.layout_scan).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(card).getNextStartedActivityForResult();
        assertEquals(CardIOActivity.class.getName(), scan.intent.getComponent().getClassName());
        // Hands the card back as card.io would, with a spaced number, month 7 and a four-digit
        // year.
        shadowOf(card).receiveResult(scan.intent, Activity.RESULT_OK,
                new Intent().putExtra(CardIOActivity.EXTRA_SCAN_RESULT, new CreditCard("4111 1111 1111 1111", 7, 2031, "123", null, null)));
        // The spaces are dropped from the number.
        assertEquals("4111111111111111", ((EditText) card.findViewById(R.id.cardNumber)).getText().toString());
        // Month 7 and year 2031 become MMYY "0731": the month is padded and the year cut to two
        // digits.
        assertEquals("0731", ((EditText) card.findViewById(R.id.cardExp)).getText().toString());
        assertEquals("123", ((EditText) card.findViewById(R.id.cardCVV)).getText().toString());
    }

    /**
     * Reads a TextInputLayout's error, mapping both null and empty text to null so the cases above
     * can use null for "no error".
     */
    private static String error(IOrderCardDetailsActivity card, int wrapper) {
        CharSequence error = ((TextInputLayout) card.findViewById(wrapper)).getError();
        return error == null || error.length() == 0 ? null : error.toString();
    }
}
