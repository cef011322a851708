/*
 * Calls the app's iOrderClient directly against the server ServerRule starts, one job per test,
 * and checks both what reaches the callbacks and what lands in the DaoSession and the preferences.
 * Every callback writes its result or its ApiError into the shared reply field, and await() idles
 * the main looper until that field is set, then empties it for the next call. loadVenuesAndMenu
 * feeds both the storage test and the basket test, since the basket lines are built from the
 * stored menu rows. The last two tests cover the error codes the server returns for a bad password
 * and for an expired session.
 */
package com.ixvonor.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;


import com.ixvonor.api.callback.ApiCallback;
import com.ixvonor.api.callback.CheckBasketCallback;
import com.ixvonor.api.callback.LoginUserCallback;
import com.ixvonor.api.callback.MenuDisplayGroupsCallback;
import com.ixvonor.api.callback.VenuesCallback;
import com.ixvonor.api.response.ApiError;
import com.ixvonor.api.response.ApiResponse;
import com.ixvonor.api.response.CheckBasketResponse;
import com.ixvonor.api.response.LoginUserResponse;
import com.ixvonor.api.response.MenuDisplayGroupsResponse;
import com.ixvonor.api.response.VenuesResponse;
import com.ixvonor.data.AztecChoice;
import com.ixvonor.data.AztecPortion;
import com.ixvonor.data.Basket;
import com.ixvonor.data.BasketItem;
import com.ixvonor.data.DaoSession;
import com.ixvonor.data.MenuDisplayGroup;
import com.ixvonor.data.MenuDisplayGroupDao;
import com.ixvonor.data.MenuDisplayGroupItem;
import com.ixvonor.data.Tax;
import com.ixvonor.events.EventLogOutTermsConditions;
import com.obtavo.model.Accessor;
import com.obtavo.txdvenues.CoreActivity;
import com.obtavo.txdvenues.ServerRule;
import com.obtavo.txdvenues.TXDApplication;
import com.obtavo.txdvenues.prefs.Preferences;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/** The app's iOrderClient against the ordering-server stand-in: one call per job, and the error paths. */
@RunWith(RobolectricTestRunner.class)
public class iOrderClientTest {
    @Rule public ServerRule server = new ServerRule();

    /**
     * Holds at most one pending callback outcome; await() swaps it back to null, so a later call
     * cannot read an earlier reply.
     */
    private final AtomicReference<Object> reply = new AtomicReference<>();

    private static iOrderClient client() {
        return ((TXDApplication) RuntimeEnvironment.getApplication()).getIOrderClient();
    }

    private static DaoSession dao() {
        return Accessor.getCurrent().getDaoSession();
    }

    /** Idles the main looper until the condition holds (or 20 s pass). */
    private static void until(BooleanSupplier pDone) throws InterruptedException {
        // Polls every 10 ms, idling the main looper on each pass so that callbacks posted to it
        // run; on timeout it returns quietly and leaves the caller's own assertion to fail.
        for (long end = System.currentTimeMillis() + 20000; !pDone.getAsBoolean() && System.currentTimeMillis() < end; Thread.sleep(10))
            shadowOf(Looper.getMainLooper()).idle();
        // One more idle runs anything posted in the same pass that made the condition true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The callback's result, or its ApiError. */
    private Object await() throws InterruptedException {
        until(() -> reply.get() != null);
        Object r = reply.getAndSet(null);
        assertNotNull("no reply", r);
        return r;
    }

    /**
     * A callback for calls that have no callback type of their own: a result and an ApiError both
     * go into reply, so await() returns whichever arrived.
     */
    private <T> ApiCallback<T> plain() {
        return new ApiCallback<T>() {
            public void onRequestResult(iOrderClient c, ApiResponse r, T t) { reply.set(t); }
            public void onRequestFailed(JSONObject j, ApiError e) { reply.set(e); }
        };
    }

    private void loadVenuesAndMenu() throws Exception {
        client().getVenues(101, -1, new VenuesCallback() {
            // super.onRequestResult runs the venue callback's own handling before the reply is
            // set.
            public void onRequestResult(iOrderClient c, ApiResponse r, VenuesResponse v) { super.onRequestResult(c, r, v); reply.set(v); }
            public void onRequestFailed(JSONObject j, ApiError e) { reply.set(e); }
        });
        assertTrue(await() instanceof VenuesResponse);
        // These ids are the ones whose stored groups the tests below look up by the menu uid
        // "201/301".
        client().getMenuDisplayGroups(101, 201, 301, new MenuDisplayGroupsCallback() {
            public void onRequestResult(iOrderClient c, ApiResponse r, MenuDisplayGroupsResponse m) { super.onRequestResult(c, r, m); reply.set(m); }
            public void onRequestFailed(JSONObject j, ApiError e) { reply.set(e); }
        });
        assertTrue(await() instanceof MenuDisplayGroupsResponse);
    }

    @Test
    public void venuesAndMenuPagesAreStored() throws Exception {
        loadVenuesAndMenu();
        assertEquals(3, dao().getVenueDao().loadAll().size());
        assertEquals("Harbour Kitchen London Bridge", dao().getVenueDao().load(101L).getName());
        assertEquals(2, dao().getAztecSalesAreaDao().queryBuilder().where(com.ixvonor.data.AztecSalesAreaDao.Properties.VenueId.eq(101L)).count());
        assertNotNull(dao().getCityDao().load("London"));

        List<MenuDisplayGroup> groups = dao().getMenuDisplayGroupDao().queryBuilder()
                .where(MenuDisplayGroupDao.Properties.MenuUid.eq("201/301")).orderAsc(MenuDisplayGroupDao.Properties.SortOrder).list();
        assertEquals(2, groups.size());
        assertEquals("Mains", groups.get(0).getName());
        List<MenuDisplayGroupItem> mains = groups.get(0).getMenuDisplayGroupItemList();
        assertEquals(6, mains.size());
        MenuDisplayGroupItem fish = mains.get(1);
        assertEquals("Fish & Chips", fish.getDisplayRecord().getDisplayName());
        assertEquals(12.5f, fish.getDisplayRecord().getAztecProduct().getAztecPortionList().get(0).getPrice(), 0.001);

        // An unknown menu: the server's -206 error reaches the callback's error form with its menu id.
        client().getMenuDisplayGroups(101, 201, 999, new MenuDisplayGroupsCallback() {
            // Only onRequestFailed is overridden, since this call is expected to fail.
            public void onRequestFailed(JSONObject j, ApiError e) { reply.set(e); }
        });
        ApiError error = (ApiError) await();
        assertEquals(-206, error.getHttpCode());
        assertEquals(999, error.getMenuId());
        assertTrue(error.getMessage().contains("not available"));
    }

    @Test
    public void checkedBasketTakesTheServersTotalsAndTaxes() throws Exception {
        loadVenuesAndMenu();
        List<MenuDisplayGroupItem> mains = dao().getMenuDisplayGroupDao().queryBuilder()
                .where(MenuDisplayGroupDao.Properties.MenuUid.eq("201/301")).orderAsc(MenuDisplayGroupDao.Properties.SortOrder).list().get(0).getMenuDisplayGroupItemList();
        Basket basket = Accessor.getCurrent().getOrderAndPayBasket(201);
        // Portion index 0, quantity 2; the insert gives this line its id, which then parents the
        // sauce line below.
        BasketItem fish = add(basket.getId(), null, mains.get(1).getDisplayRecordUId(), 0, 2, null);   // Fish & Chips, Regular 12.50
        add(basket.getId(), null, mains.get(5).getDisplayRecordUId(), 1, 1, null);                     // Caesar Salad, Main 9.50
        AztecChoice sauce = dao().getAztecChoiceDao().load("501/0/51");                                 // Tartare sauce, 0.50 more
        // A choice line has no basket id, only the parent line's id and the choice group, so it is
        // reached through the fish line.
        add(null, fish.getId(), sauce.getDisplayRecordUId(), 0, 1, sauce.getChoiceGroupId());
        // The lines went in through the DAO rather than the basket, so the basket's cached item
        // list is reset so that it reads them.
        basket.resetItems();

        client().getBaskets(101, basket, new CheckBasketCallback() {
            public void onRequestResult(iOrderClient c, ApiResponse r, CheckBasketResponse b) { reply.set(b); }
            public void onRequestFailed(JSONObject j, ApiError e) { reply.set(e); }
        });
        CheckBasketResponse checked = (CheckBasketResponse) await();
        // Worked total: the fish line costs 12.50 + 0.50 sauce = 13.00, times 2 gives 26.00, and
        // adding 9.50 for the salad gives 35.50; the basket's grandTotal must take the same
        // figure.
        assertEquals(35.5, checked.getBasketTotal(), 0.001);
        assertEquals(35.5, basket.grandTotal, 0.001);
        BasketItem line = (BasketItem) checked.getBasketables().get(0);
        // The first line the server returns is matched back to the local basket item by id and
        // carries a per-unit cost that includes its choice.
        assertEquals(basket.getItems().get(0).getId(), line.getId());
        assertEquals(13f, line.getItemCost(), 0.001);
        assertEquals(2, line.getQuantity());
        // Exactly one Tax row is stored, and its friendly name must match the basket's tax list.
        List<Tax> taxes = dao().getTaxDao().loadAll();
        assertEquals(1, taxes.size());
        assertEquals(5.92, taxes.get(0).getTaxAmount(), 0.001);
        assertEquals(basket.getTaxesList().get(0).getFriendlyName(), taxes.get(0).getFriendlyName());
    }

    /** A basket line (or a choice line under its parent) of menu 301, as the basket stores it. */
    private static BasketItem add(Long basketId, Long parentId, String displayRecordUId, int portion, int quantity, Long choiceGroupId) {
        // Reads the portion and its price from the stored menu rows, so loadVenuesAndMenu must
        // have run first.
        AztecPortion p = dao().getDisplayRecordDao().load(displayRecordUId).getAztecProduct().getAztecPortionList().get(portion);
        // The line takes menu 301 and the portion's price; a null first argument leaves the id for
        // the insert to assign.
        BasketItem line = new BasketItem(null, basketId, parentId, displayRecordUId, p.getId(), choiceGroupId,
                301L, null, null, quantity, p.getPrice(), false, false, null, 0, 0, new Date());
        dao().getBasketItemDao().insert(line);
        return line;
    }

    @Test
    public void loginStoresTheTokenThatLaterCallsSend() throws Exception {
        Preferences prefs = Accessor.getCurrent().getPreferences();
        client().onLoginUser("alex@harbour.example", "wrong", new LoginUserCallback() {
            public void onRequestFailed(JSONObject j, ApiError e) { reply.set(e); }
        });
        ApiError error = (ApiError) await();
        // A wrong password reaches only the error form, with code -952 and the server's message,
        // and leaves no token stored.
        assertEquals(-952, error.getHttpCode());
        assertEquals("The email address or password is not correct.", error.getMessage());
        assertNull(prefs.getXAuthToken());

        client().onLoginUser("alex@harbour.example", "Harbour123", new LoginUserCallback() {
            public void onRequestResult(iOrderClient c, ApiResponse r, LoginUserResponse u) { reply.set(u); }
            public void onRequestFailed(JSONObject j, ApiError e) { reply.set(e); }
        });
        LoginUserResponse user = (LoginUserResponse) await();
        assertNotNull(user.getUserToken());
        assertEquals("alex@harbour.example", user.getEmailAddress());
        // The token may be written to the preferences after the callback runs, so the test waits
        // for it before comparing.
        until(() -> prefs.getXAuthToken() != null);
        assertEquals(user.getUserToken(), prefs.getXAuthToken());

        // getUser is given no credentials, so its success shows that the client sent the stored
        // token.
        client().getUser(this.<LoginUserResponse>plain());
        assertEquals("Alex", ((LoginUserResponse) await()).getUser().getString("firstName"));
    }

    /** -959: a call outside APIErrorHandler's kick-off list fails and logs the user out; a listed one only shows the expired-session alert. */
    @Test
    public void expiredSessionTakesTheLogoutPath() throws Exception {
        // A running CoreActivity is set up first, giving the alert in the second half a screen to
        // show on.
        Robolectric.buildActivity(CoreActivity.class).setup();
        Preferences prefs = Accessor.getCurrent().getPreferences();
        // The token is one the server does not accept, and the user is marked as signed in, so the
        // -959 reply has a session to end.
        prefs.setXAuthToken("expired-token");
        prefs.setIsSignedIn(true);
        prefs.setEmailAddress("alex@harbour.example");
        // getUser is outside the kick-off list: its callback gets the -959 error, and the user is
        // signed out, which clears the signed-in flag, the token and the email.
        client().getUser(this.<LoginUserResponse>plain());
        assertEquals(-959, ((ApiError) await()).getHttpCode());
        until(() -> !prefs.getIsSignedIn());
        assertFalse(prefs.getIsSignedIn());
        assertNull(prefs.getXAuthToken());
        assertNull(prefs.getEmailAddress());

        // The sign-out above cleared the token, so it is set again for the second call.
        prefs.setXAuthToken("expired-token");
        // No reply reaches this callback, and no logout event is posted until the alert's positive
        // button is pressed.
        client().updateUserTerms("TERMS", 3, true, this.<Boolean>plain());
        until(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().contains("session has expired"));
        assertNull(reply.get());
        assertNull(EventBus.getDefault().getStickyEvent(EventLogOutTermsConditions.class));
        // Pressing the button posts the sticky EventLogOutTermsConditions; the idle lets the
        // click's work run first.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(EventBus.getDefault().getStickyEvent(EventLogOutTermsConditions.class));
    }
}
