/*
 * Pays a stubbed basket through the payment sheet by each route it offers: a new card, a saved
 * card behind the device keyguard, and charging to a hotel room. It also checks the dialogs the
 * presenter shows for payment errors. Each test starts from withBasket, which holds 3 items at
 * 12.50, and from openPaymentSheet. It then takes the Intent the sheet starts, builds that screen
 * with Robolectric, and reads the stored order back through myOrders, so every result is checked
 * on the server side as well as on screen.
 */
package com.alnomex.payment.bottompayment.mvp.view;

import static com.alnomex.payment.PaymentTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.alnomex.basket.mvp.view.BasketActivity;
import com.alnomex.chargetoroom.FindMyRoomActivity;
import com.alnomex.payment.bottompayment.mvp.presenter.BottomSheetPaymentPresenterImpl;
import com.alnomex.payment.creditcard.mvp.view.IOrderCardDetailsActivity;
import com.alnomex.timeslotlist.TimeSlotActivity;
import com.ixvonor.api.response.ApiError;
import com.ixvonor.data.Basket;
import com.obtavo.txdvenues.R;
import com.obtavo.txdvenues.ServerRule;
import com.obtavo.txdvenues.VenueActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BottomSheetPaymentFragmentTest {
    @Rule
    public ServerRule server = new ServerRule().paid();

    @Test
    public void newCardPaysTheCheckedBasketAndTheServerHoldsTheOrder() throws Exception {
        withBasket();
        BasketActivity basket = openPaymentSheet();
        // The basket total is 3 x 12.50 = 37.50, shown with the currency sign and two decimals.
        assertEquals("£37.50", ((TextView) sheet(basket).findViewById(R.id.tv_payment_amount)).getText().toString());
        IOrderCardDetailsActivity card = openCardScreen(basket);
        pay(card, "5555555555554444", "1230");

        AlertDialog confirmation = alert();
        assertEquals("Your order reference: HK-LDN-1001", message(confirmation));
        press(confirmation, DialogInterface.BUTTON_POSITIVE);
        // Pressing OK starts VenueActivity set to load the myOrders fragment, and it finishes the
        // card screen.
        Intent home = shadowOf(card).getNextStartedActivity();
        assertEquals(VenueActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("myOrders", home.getStringExtra(VenueActivity.INTENTKEY_LOAD_FRAGMENT));
        assertTrue(card.isFinishing());

        List<Basket> orders = myOrders();
        // There is exactly one order, so the payment was not submitted twice.
        assertEquals(1, orders.size());
        assertEquals("HK-LDN-1001", orders.get(0).moaOrderIdentifier);
        // The payment method carries the card brand and the last four digits of the number typed,
        // 4444.
        assertEquals("MasterCard ending 4444", orders.get(0).paymentMethod);
        assertEquals(37.5, orders.get(0).grandTotal, 0.001);
    }

    @Test
    public void savedCardIsListedAndPaysOnceTheKeyguardPasses() throws Exception {
        withBasket();
        BasketActivity basket = openPaymentSheet();
        RecyclerView cards = sheet(basket).findViewById(R.id.rv_vaulted_cards);
        // The list fills in after the sheet opens, so the test waits for both rows. The saved card
        // is expected in the first row.
        await(() -> cards.getChildCount() == 2);
        View saved = cards.getChildAt(0);
        assertEquals("Visa •••• 1111", ((TextView) saved.findViewById(R.id.txt_vaulted_card)).getText().toString());

        // When the device has no secure lock, the tap only shows an alert, and nothing is started
        // for a result.
        saved.performClick();
        AlertDialog insecure = alert();
        assertTrue(message(insecure).startsWith("To pay with a saved card, please set up a screen lock"));
        insecure.dismiss();
        assertNull(shadowOf(basket).getNextStartedActivityForResult());

        // Making the device secure through the keyguard shadow lets the second tap go on to the
        // confirm-credential screen.
        shadowOf((KeyguardManager) RuntimeEnvironment.getApplication().getSystemService(Context.KEYGUARD_SERVICE)).setIsDeviceSecure(true);
        saved.performClick();
        Intent keyguard = shadowOf(basket).getNextStartedActivityForResult().intent;
        assertEquals(KeyguardManager.ACTION_CONFIRM_DEVICE_CREDENTIAL, keyguard.getAction());
        // No order exists yet: payment waits for the credential result.
        assertTrue(myOrders().isEmpty());
        // Handing RESULT_OK back to the basket is the step that makes the saved-card payment go
        // through.
        shadowOf(basket).receiveResult(keyguard, Activity.RESULT_OK, null);

        assertEquals("Your order reference: HK-LDN-1001", message(alert()));
        assertEquals("Visa ending 1111", myOrders().get(0).paymentMethod);
    }

    @Test
    public void chargeToRoomListsTheHotelFoliosAndChargesTheChosenOne() throws Exception {
        withBasket();
        BasketActivity basket = openPaymentSheet();
        assertEquals(View.VISIBLE, sheet(basket).findViewById(R.id.btn_charge_to_room).getVisibility());
        FindMyRoomActivity room = findRoom101(basket);
        ListView folios = room.findViewById(R.id.lv_folios);
        // Each folio row's text starts with the guest's name.
        assertTrue(folios.getAdapter().getItem(0).toString().startsWith("Alex Morgan"));

        // A null view is enough, since the click is matched by position 0, the first folio.
        folios.performItemClick(null, 0, 0);
        assertEquals("Your order reference: HK-LDN-1001", message(alert()));
        assertEquals("101", myOrders().get(0).chargeToRoomNumber);
    }

    @Test
    public void aFolioIsChargedToTheRoomItWasFoundForWhenTheFieldsWereEditedSince() throws Exception {
        withBasket();
        BasketActivity basket = openPaymentSheet();
        FindMyRoomActivity room = findRoom101(basket);
        ListView folios = room.findViewById(R.id.lv_folios);
        ((EditText) room.findViewById(R.id.et_room_number)).setText("204");
        ((EditText) room.findViewById(R.id.et_guest_name)).setText("Reid");

        folios.performItemClick(null, 0, 0);
        assertEquals("Your order reference: HK-LDN-1001", message(alert()));
        // The order is still charged to room 101, not to the edited 204.
        assertEquals("101", myOrders().get(0).chargeToRoomNumber);
    }

    /** Charge to room from the sheet, searched for room 101 and "Morgan", with its two folios listed. */
    private FindMyRoomActivity findRoom101(BasketActivity basket) throws Exception {
        sheet(basket).findViewById(R.id.btn_charge_to_room).performClick();
        // The screen is built from the Intent the sheet's button started, so it gets the extras
        // the sheet passes.
        FindMyRoomActivity room = Robolectric.buildActivity(FindMyRoomActivity.class, shadowOf(basket).getNextStartedActivity()).setup().get();
        ((EditText) room.findViewById(R.id.et_room_number)).setText("101");
        ((EditText) room.findViewById(R.id.et_guest_name)).setText("Morgan");
        room.findViewById(R.id.btn_find_room).performClick();
        ListView folios = room.findViewById(R.id.lv_folios);
        // The search result fills the list later, so the helper returns only once both folios are
        // listed.
        await(() -> folios.getAdapter().getCount() == 2);
        return room;
    }

    @Test
    public void missingInformationRestartsTheOrderAndAChangedBasketIsEdited() throws Exception {
        withBasket();
        BasketActivity basket = openPaymentSheet();
        // The error is injected straight into the presenter, so no server failure is needed. Code
        // -999 is expected to show the server's message with a Restart order button.
        presenter(basket).onPaymentError(new ApiError(-999, "Payment Error", "Please tell us: email."));
        AlertDialog restart = alert();
        assertEquals("Please tell us: email.", message(restart));
        assertEquals("Restart order", restart.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        press(restart, DialogInterface.BUTTON_POSITIVE);
        Intent timeslots = shadowOf(basket).getNextStartedActivity();
        assertEquals(TimeSlotActivity.class.getName(), timeslots.getComponent().getClassName());
        // The extra defaults to false, so a missing flag fails the check.
        assertTrue(timeslots.getBooleanExtra(TimeSlotActivity.REDIRECT_TO_MENU_AFTER_TIMESLOT_INTENT_KEY, false));

        // A new basket screen and sheet are built for the second case. The first basket screen is
        // left as it was.
        basket = openPaymentSheet();
        presenter(basket).onPaymentError(new ApiError(-212, "Payment Error", "Your basket has changed. Please review it before paying."));
        AlertDialog edit = alert();
        assertEquals("Edit Basket", edit.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertFalse(basket.isFinishing());
        press(edit, DialogInterface.BUTTON_POSITIVE);
        // Edit Basket closes the basket screen and sends the user back to change the order.
        assertTrue(basket.isFinishing());
    }

    /**
     * The presenter is read from the fragment's field, which lets the tests call its error handler
     * directly.
     */
    private static BottomSheetPaymentPresenterImpl presenter(BasketActivity basket) {
        return ((BottomSheetPaymentFragment) basket.getSupportFragmentManager()
                .findFragmentByTag(BottomSheetPaymentPresenterImpl.TAG_FRAGMENT_BOTTOM_SHEET_PAYMENT)).presenter;
    }
}
