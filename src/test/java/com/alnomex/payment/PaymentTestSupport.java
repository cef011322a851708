package com.alnomex.payment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.alnomex.basket.mvp.view.BasketActivity;
import com.alnomex.calls.login.LoginCall;
import com.alnomex.payment.bottompayment.mvp.presenter.BottomSheetPaymentPresenterImpl;
import com.alnomex.payment.creditcard.mvp.view.IOrderCardDetailsActivity;
import com.ixvonor.api.callback.LoginUserCallback;
import com.ixvonor.api.callback.MenuDisplayGroupsCallback;
import com.ixvonor.api.callback.MenusCallback;
import com.ixvonor.api.callback.MyOrdersCallback;
import com.ixvonor.api.callback.VenuesCallback;
import com.ixvonor.api.iOrderClient;
import com.ixvonor.api.response.ApiResponse;
import com.ixvonor.api.response.LoginUserResponse;
import com.ixvonor.api.response.MenuDisplayGroupsResponse;
import com.ixvonor.api.response.VenuesResponse;
import com.ixvonor.data.Basket;
import com.ixvonor.data.BasketItem;
import com.ixvonor.data.Menu;
import com.obtavo.model.Accessor;
import com.obtavo.txdvenues.R;
import com.obtavo.txdvenues.TXDApplication;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Set-up shared by the payment tests: the state the venue and menu screens leave, then the basket screen up to the payment sheet. */
public final class PaymentTestSupport {
    public static final long VENUE = 101, RESTAURANT = 201;

    private PaymentTestSupport() {
    }

    public static iOrderClient<?> client() {
        return ((TXDApplication) RuntimeEnvironment.getApplication()).getIOrderClient();
    }

    /** Idles the main looper until the condition holds (10 s at most). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        com.obtavo.txdvenues.AppDriver.idleUntil("the app", 10000, condition);
    }

    /** Clicks an alert's button, which the dialog hands on through the main looper. */
    public static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs the stub's user in (when signIn) and chooses the venue and sales area in the given mode, with the venue stored. */
    public static void atVenue(boolean signIn, Basket.EOrderingMode mode) throws Exception {
        boolean[] done = new boolean[2];
        if (signIn) {
            client().onLoginUser("alex@harbour.example", "Harbour123", new LoginUserCallback() {
                @Override
                public void onRequestResult(iOrderClient c, ApiResponse r, LoginUserResponse u) {
                    LoginCall.onSignedIn(u, false);
                    done[0] = true;
                }
            });
            await(() -> done[0]);
        }
        client().getVenues(VENUE, VENUE, -1, new VenuesCallback() {
            @Override
            public void onRequestResult(iOrderClient c, ApiResponse r, VenuesResponse v) {
                super.onRequestResult(c, r, v);
                done[1] = true;
            }
        });
        await(() -> done[1]);
        Accessor.getCurrent().setCurrentVenue(VENUE);
        Accessor.getCurrent().getPreferences().setSalesAreaId(RESTAURANT);
        Accessor.getCurrent().setOrderingMode(mode);
    }

    /** Signed in at the restaurant, with 3 x Fish & Chips (12.50) in the basket, as the portion dialog adds them. */
    public static void withBasket() throws Exception {
        atVenue(true, Basket.EOrderingMode.ORDER_AND_PAY);
        boolean[] done = new boolean[2];
        client().getMenus(VENUE, RESTAURANT, null, 1, new MenusCallback() {
            @Override
            public void onRequestResult(iOrderClient c, ApiResponse r, List<Menu> m) {
                done[0] = true;
            }
        });
        await(() -> done[0]);
        client().getMenuDisplayGroups(VENUE, RESTAURANT, 301, new MenuDisplayGroupsCallback() {
            @Override
            public void onRequestResult(iOrderClient c, ApiResponse r, MenuDisplayGroupsResponse m) {
                super.onRequestResult(c, r, m);
                done[1] = true;
            }
        });
        await(() -> done[1]);
        Basket basket = Accessor.getCurrent().getCurrentBasket();
        Accessor.getCurrent().getDaoSession().getBasketItemDao().insert(new BasketItem(null, basket.getId(), null, "1001/11/" + RESTAURANT,
                "301/1001/1", null, 301L, null, null, 3, 12.5f, false, false, null, 0, 0, new Date()));
        basket.resetItems();
    }

    /** The basket screen as the app opens it: its button checks the basket, then opens the payment sheet. */
    public static BasketActivity openPaymentSheet() throws Exception {
        com.obtavo.txdvenues.AppDriver.useDefaultStyle();
        BasketActivity basket = Robolectric.buildActivity(BasketActivity.class, new Intent(RuntimeEnvironment.getApplication(), BasketActivity.class)).setup().get();
        basket.findViewById(R.id.basketButton).performClick();
        await(() -> Accessor.getCurrent().getCurrentBasket().isAfterCheckbasketCall());
        basket.findViewById(R.id.basketButton).performClick();
        await(() -> sheet(basket) != null && sheet(basket).findViewById(R.id.btn_credit_card).isEnabled());
        while (shadowOf(basket).getNextStartedActivityForResult() != null) ;
        while (shadowOf(basket).getNextStartedActivity() != null) ;
        return basket;
    }

    /** The card screen that the sheet's card button opens, started with the sheet's own Intent. */
    public static IOrderCardDetailsActivity openCardScreen(BasketActivity basket) {
        sheet(basket).findViewById(R.id.btn_credit_card).performClick();
        return Robolectric.buildActivity(IOrderCardDetailsActivity.class, shadowOf(basket).getNextStartedActivity()).setup().get();
    }

    /** Types a card as the screen's keypad does (digits only; the expiry's slash is only drawn) and presses pay. */
    public static void pay(IOrderCardDetailsActivity card, String number, String expiry) {
        ((EditText) card.findViewById(R.id.cardHolder)).setText("Alex Morgan");
        ((EditText) card.findViewById(R.id.cardNumber)).setText(number);
        ((EditText) card.findViewById(R.id.cardExp)).setText(expiry);
        ((EditText) card.findViewById(R.id.cardCVV)).setText("123");
        card.findViewById(R.id.layout_pay).performClick();
    }

    public static View sheet(androidx.fragment.app.FragmentActivity host) {
        Fragment sheet = host.getSupportFragmentManager().findFragmentByTag(BottomSheetPaymentPresenterImpl.TAG_FRAGMENT_BOTTOM_SHEET_PAYMENT);
        return sheet == null ? null : sheet.getView();
    }

    /** The alert shown last, once it is showing. */
    public static AlertDialog alert() throws InterruptedException {
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    public static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** The signed-in user's orders as the server holds them. */
    public static List<Basket> myOrders() throws InterruptedException {
        Object[] orders = new Object[1];
        try {
            client().getMyOrders(VENUE, new MyOrdersCallback() {
                @Override
                public void onRequestResult(iOrderClient c, ApiResponse r, List<Basket> result) {
                    orders[0] = result;
                }
            });
        } catch (org.json.JSONException e) {
            throw new AssertionError(e);
        }
        await(() -> orders[0] != null);
        @SuppressWarnings("unchecked") List<Basket> result = (List<Basket>) orders[0];
        return result;
    }
}
