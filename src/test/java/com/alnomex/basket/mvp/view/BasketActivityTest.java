/*
 * Robolectric tests that drive the basket screen through the app's real flow against a server rule
 * whose data a test may edit, plus helpers BasketHelperTest reuses. The helpers run in order:
 * choose loads venues and the area's menus, openMenu shows a menu, add puts products in through
 * the portion dialog, and openBasket builds the basket screen. Robolectric does not launch started
 * activities, so each next screen is built from the intent last started and its result handed back
 * with receiveResult. After each click the main looper is idled, or await polls, so queued work
 * and replies have run before asserting.
 */
package com.alnomex.basket.mvp.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.fragment.app.DialogFragment;

import com.alnomex.autofill.AutoFillEditText;
import com.alnomex.payment.PaymentTestSupport;
import com.alnomex.payment.bottompayment.mvp.presenter.BottomSheetPaymentPresenterImpl;
import com.alnomex.payment.creditcard.mvp.view.IOrderCardDetailsActivity;
import com.alnomex.portiondialog.PortionDialogFragment;
import com.alnomex.reward.mvp.view.RewardsListActivity;
import com.alnomex.table.mvp.view.TableListActivity;
import com.ixvonor.activity.signup.NativeSignInActivity;
import com.ixvonor.api.callback.MenusCallback;
import com.ixvonor.api.callback.VenuesCallback;
import com.ixvonor.api.iOrderClient;
import com.ixvonor.api.response.ApiResponse;
import com.ixvonor.api.response.VenuesResponse;
import com.ixvonor.data.AztecProductDao;
import com.ixvonor.data.Basket;
import com.ixvonor.data.Menu;
import com.ixvonor.data.MenuDisplayGroupItem;
import com.obtavo.model.Accessor;
import com.alnomex.stylehelper.StyleHelperStyleKeys;
import com.obtavo.txdvenues.prefs.Preferences;
import com.obtavo.txdvenues.prefs.ObscuredSharedPreferences;
import com.obtavo.stubserver.StubServer;
import com.obtavo.txdvenues.R;
import com.obtavo.txdvenues.ServerRule;
import com.obtavo.txdvenues.SlidingMenuActivity;
import com.obtavo.txdvenues.TXDApplication;
import com.obtavo.txdvenues.VenueActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class BasketActivityTest {
    @Rule public Server server = new Server();

    /** The stub server on a copy of its data, which a test may change (the server then restarts on it); card payments go through. */
    public static class Server extends ServerRule {
        /**
         * Temp copy that change() rewrites; the shared data file itself is never written.
         */
        final Path file;

        public Server() { this(copy()); }

        /**
         * Each rule instance, one per test, copies the data afresh, so one test's edits never
         * reach another; the copy is deleted when the JVM exits.
         */
        private Server(Path f) { super(f.toString()); file = f; f.toFile().deleteOnExit(); paid(); }

        static Path copy() {
            // Checked exceptions are wrapped so copy() can be called inside this(...), which no
            // try block can surround.
            try {
                // REPLACE_EXISTING is needed because createTempFile has already created the empty
                // target, and Files.copy would otherwise throw FileAlreadyExistsException.
                return Files.copy(Paths.get(StubServer.DATA_FILE), Files.createTempFile("basket", ".json"), StandardCopyOption.REPLACE_EXISTING);
            } catch (Exception e) { throw new RuntimeException(e); }
        }

        public void change(String from, String to) throws Throwable {
            // Replaces every occurrence as plain text; a from string that is not in the file
            // leaves the data unchanged without any error.
            Files.writeString(file, Files.readString(file).replace(from, to));
            // Stopping and starting the rule makes the server serve the rewritten file; when a
            // test calls this after building its basket, only later requests see the change.
            after();
            before();
        }
    }

    /** Idles the main looper until the condition holds. */
    public static void await(BooleanSupplier c) throws InterruptedException {
        // Every wait in these tests goes through this one call, with the label and the 20000 limit
        // given here.
        com.obtavo.txdvenues.AppDriver.idleUntil("the app", 20000, c);
    }

    /** The venue, sales area and ordering mode chosen, and the area's menus loaded, as the venue screens leave them. */
    public static void choose(long salesArea, Basket.EOrderingMode mode) throws Exception {
        com.obtavo.txdvenues.AppDriver.useDefaultStyle();
        iOrderClient c = ((TXDApplication) RuntimeEnvironment.getApplication()).getIOrderClient();
        AtomicBoolean done = new AtomicBoolean();
        c.getVenues(101, 101, -1, new VenuesCallback() {
            // Calling super keeps the callback's usual handling of the reply; the flag is raised
            // only after it has run.
            @Override public void onRequestResult(iOrderClient p, ApiResponse r, VenuesResponse v) { super.onRequestResult(p, r, v); done.set(true); }
        });
        await(done::get);
        Accessor a = Accessor.getCurrent();
        // The venue is chosen only once the venues reply has been handled, and the area and mode
        // are set before the menus request that depends on them.
        a.setCurrentVenue(101);
        a.getPreferences().setSalesAreaId(salesArea);
        a.setOrderingMode(mode);
        // The same flag is reused, so it is cleared first; otherwise the next await would return
        // at once.
        done.set(false);
        c.getMenus(101, salesArea, null, mode.getId(), new MenusCallback() {
            @Override public void onRequestResult(iOrderClient p, ApiResponse r, List<Menu> m) { super.onRequestResult(p, r, m); done.set(true); }
        });
        await(done::get);
    }

    /** The menu screen of a menu, once it has loaded its pages. */
    public static SlidingMenuActivity openMenu(long menuId) throws Exception {
        // setup() takes the activity through create, start and resume, and the pages then load in
        // the background.
        SlidingMenuActivity menu = Robolectric.buildActivity(SlidingMenuActivity.class, new Intent(RuntimeEnvironment.getApplication(), SlidingMenuActivity.class)
                .putExtra(SlidingMenuActivity.INTENTKEY_MENUID, menuId)).setup().get();
        // The menu counts as loaded once any display entry is stored; add() and menuItem() look
        // products up among these entries.
        await(() -> Accessor.getCurrent().getDaoSession().getMenuDisplayGroupItemDao().count() > 0);
        return menu;
    }

    /** Adds a product through the portion screen, as a tap on it in the menu does. */
    public static void add(SlidingMenuActivity menu, long productId) {
        // Every stored entry of the product opens a portion screen, and the product must be on the
        // loaded menu or no dialog is found below.
        for (MenuDisplayGroupItem i : Accessor.getCurrent().getDaoSession().getMenuDisplayGroupItemDao().loadAll())
            if (i.getDisplayRecord() != null && i.getDisplayRecord().getAztecProduct().getProductId() == productId) menu.openPortionFragment(i, menu);
        // Idling commits the dialog fragment so findFragmentByTag can see it.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment d = (DialogFragment) menu.getSupportFragmentManager().findFragmentByTag(PortionDialogFragment.TAG);
        d.getDialog().findViewById(R.id.btn_add_to_basket).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The basket screen as the menu's basket action opens it. */
    public static BasketActivity openBasket(SlidingMenuActivity menu) {
        menu.openBasket();
        // Robolectric only records the intent openBasket started, so the basket screen is built
        // from it here.
        BasketActivity b = Robolectric.buildActivity(BasketActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return b;
    }

    /**
     * Area 201, menu 301 and products 1001 and 1002 give the Fish & Chips at £12.50 and Beef
     * Burger at £13.95 that the tests below expect.
     */
    static BasketActivity basketWithTwoItems() throws Exception {
        choose(201, Basket.EOrderingMode.ORDER_AND_PAY);
        SlidingMenuActivity menu = openMenu(301);
        add(menu, 1001);
        add(menu, 1002);
        return openBasket(menu);
    }

    public static void press(BasketActivity b) {
        b.findViewById(R.id.basketButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs the stub's user in on the sign-in screen that the basket flow opened, and hands its result back. */
    public static void signIn(BasketActivity b) throws Exception {
        // The intent is kept so the result can be handed back against it at the end.
        Intent i = shadowOf(b).getNextStartedActivity();
        NativeSignInActivity s = Robolectric.buildActivity(NativeSignInActivity.class, i).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((AutoFillEditText) s.findViewById(R.id.et_wla_input)).setText("alex@harbour.example");
        ((AutoFillEditText) s.findViewById(R.id.et_password)).setText("Harbour123");
        s.findViewById(R.id.btn_wla).performClick();
        // The sign-in click answers with an alert that arrives through the server, so the wait
        // polls for it instead of idling once.
        await(() -> dialog() != null);
        // Clearing what was started before the confirm click lets the assertion below see only
        // what that click started.
        shadowOf(s).clearNextStartedActivities();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(s.isFinishing());
        assertNull("signing in from the basket returns to it", shadowOf(s).getNextStartedActivity());
        // Results do not pass between built activities, so the sign-in screen's code and intent
        // are given to the basket as onActivityResult would receive them.
        shadowOf(b).receiveResult(i, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The alert showing last, if any. */
    public static AlertDialog dialog() {
        // Null when the latest dialog is not an AlertDialog or is no longer showing, so waits can
        // poll it.
        return ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing() ? (AlertDialog) ShadowDialog.getLatestDialog() : null;
    }

    /** The texts shown inside a view, each followed by "|". */
    public static String texts(View v) {
        // A view that is INVISIBLE or GONE adds nothing, and neither do any of its children.
        if (v.getVisibility() != View.VISIBLE) return "";
        // Non-breaking spaces become plain ones so expected strings can use ordinary spaces; any
        // TextView, a Button included, gives its whole text.
        if (v instanceof TextView) return ((TextView) v).getText().toString().replace('\u00A0', ' ') + "|";
        StringBuilder s = new StringBuilder();
        // Children are read in order, depth first; a view that is neither a TextView nor a
        // ViewGroup adds nothing. A product row, for example, gives "Fish &
        // Chips|Regular|-|1|+|£12.50|".
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) s.append(texts(((ViewGroup) v).getChildAt(i)));
        return s.toString();
    }

    static boolean paymentSheetShown(BasketActivity b) {
        return b.getSupportFragmentManager().findFragmentByTag(BottomSheetPaymentPresenterImpl.TAG_FRAGMENT_BOTTOM_SHEET_PAYMENT) != null;
    }

    @Test
    public void listsTheItemsWithTheSubtotal() throws Exception {
        BasketActivity b = basketWithTwoItems();
        assertEquals("Fish & Chips|Regular|-|1|+|£12.50|Beef Burger|Regular|-|1|+|£13.95|", texts(b.findViewById(R.id.contener_product_list)));
        // £12.50 + £13.95 = £26.45, with no taxes listed before the basket is checked.
        assertEquals("Subtotal  |£26.45|", texts(b.findViewById(R.id.contener_summary)));
        assertEquals("Confirm Order|", texts(b.findViewById(R.id.contener_button)));
    }

    @Test
    public void swipingAnOpenLineAgainClosesIt() throws Exception {
        BasketActivity b = basketWithTwoItems();
        RecyclerView list = b.findViewById(R.id.rv_basket_items);
        // The first swipe reveals the first line's delete button and the second hides it again.
        swipe(list);
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.btn_basketable_delete).getVisibility());
        swipe(list);
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.btn_basketable_delete).getVisibility());
    }

    /** Swipes the first line of the list to the left, as a finger does. */
    static void swipe(RecyclerView list) {
        View row = list.getChildAt(0);
        // The finger starts at 90% of the list's width, at the middle height of the first row; ten
        // moves of 8% each take it to 10%.
        float y = row.getTop() + row.getHeight() / 2f, x = list.getWidth() * 0.9f, step = list.getWidth() * 0.08f;
        long t = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        // Moves are 10 ms apart, and the up event comes at 110 ms.
        for (int i = 1; i <= 10; i++) list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 10, android.view.MotionEvent.ACTION_MOVE, x - i * step, y, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 110, android.view.MotionEvent.ACTION_UP, x - 10 * step, y, 0));
        // Two seconds of idle let the swipe settle before visibility is read.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
    }

    @Test
    public void buttonChecksTheBasketThenOpensThePaymentSheet() throws Exception {
        BasketActivity b = basketWithTwoItems();
        press(b);
        signIn(b);
        // The first press only leads to sign-in and the basket check; this waits for the check to
        // finish.
        await(() -> Accessor.getCurrent().getCurrentBasket().isAfterCheckbasketCall());
        // After the check the subtotal is shown net of VAT: £22.04 + £4.41 = £26.45, the same
        // total as before.
        assertEquals("Subtotal  |£22.04|VAT (20%)  |£4.41|Total Cost  |£26.45|", texts(b.findViewById(R.id.contener_summary)));
        assertEquals("Proceed to Payment (£26.45)|", texts(b.findViewById(R.id.contener_button)));
        assertFalse(paymentSheetShown(b));
        // Only the second press, on the checked basket, opens the payment sheet.
        press(b);
        await(() -> paymentSheetShown(b));
    }

    @Test
    public void aRemovedServiceChargeStaysOffTheCheckedTotal() throws Throwable {
        // Adds a taxes entry to the server's data before anything loads, so the check returns a
        // service charge.
        server.change("\"waitTime\": 20,", "\"waitTime\": 20, \"taxes\": [3],");
        BasketActivity b = basketWithTwoItems();
        press(b);
        signIn(b);
        await(() -> Accessor.getCurrent().getCurrentBasket().isAfterCheckbasketCall());
        // The service charge is 10% of £26.45, which is £2.645 shown as £2.65, making a total of
        // £29.10.
        assertTrue(texts(b.findViewById(R.id.contener_summary)).endsWith("Service charge (10%)  |Remove|£2.65|Total Cost  |£29.10|"));
        ((RecyclerView) b.findViewById(R.id.subtotalList)).getChildAt(2).findViewById(R.id.removeLayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming the removal alert brings the total back to £26.45 once the basket is checked
        // again.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> texts(b.findViewById(R.id.contener_summary)).endsWith("Total Cost  |£26.45|"));
        assertFalse(texts(b.findViewById(R.id.contener_summary)).contains("Service"));
    }

    @Test
    public void aGuestChecksOutWithoutSigningIn() throws Exception {
        BasketActivity b = basketWithTwoItems();
        // The flag is committed synchronously, so it is stored before the press reads it.
        new ObscuredSharedPreferences(b, Preferences.getApplicationSharedPreferences(b)).edit().putBoolean("supportsGuestCheckout", true).commit();
        press(b);
        Intent i = shadowOf(b).getNextStartedActivity();
        NativeSignInActivity s = Robolectric.buildActivity(NativeSignInActivity.class, i).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Continuing as a guest ends sign-in without credentials; its result still has to be
        // handed back by hand.
        com.obtavo.txdvenues.AppDriver.tap(s.findViewById(R.id.rv_login), StyleHelperStyleKeys.Companion.getLoginContinueAsGuestButtonTitle());
        shadowOf(b).receiveResult(i, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
        await(() -> Accessor.getCurrent().getCurrentBasket().isAfterCheckbasketCall());
        // The basket is checked and paid with nobody signed in.
        assertFalse(Accessor.getCurrent().isSignedIn());
        press(b);
        await(() -> paymentSheetShown(b));
        IOrderCardDetailsActivity card = PaymentTestSupport.openCardScreen(b);
        PaymentTestSupport.pay(card, "5555555555554444", "1230");
        PaymentTestSupport.press(PaymentTestSupport.alert(), DialogInterface.BUTTON_POSITIVE);
        // The fragment key on the screen started after payment tells where a paid guest lands.
        assertEquals("a guest has no My Orders: home", "home", shadowOf(card).getNextStartedActivity().getStringExtra(VenueActivity.INTENTKEY_LOAD_FRAGMENT));
    }

    @Test
    public void deletingAnItemUpdatesTheTotal() throws Exception {
        BasketActivity b = basketWithTwoItems();
        shadowOf(b).clickMenuItem(R.id.action_editbasket);
        shadowOf(Looper.getMainLooper()).idle();
        // findViewById returns the first line's checkbox, so Fish & Chips is the line deleted.
        b.findViewById(R.id.cb_basketable).performClick();
        shadowOf(b).clickMenuItem(R.id.action_delete);
        shadowOf(Looper.getMainLooper()).idle();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Done ends edit mode before the list and summary are read; only the £13.95 burger
        // remains.
        shadowOf(b).clickMenuItem(R.id.action_done);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Beef Burger|Regular|-|1|+|£13.95|", texts(b.findViewById(R.id.contener_product_list)));
        assertEquals("Subtotal  |£13.95|", texts(b.findViewById(R.id.contener_summary)));
    }

    @Test
    public void unavailableProductShowsItsPromptAndStopsTheFlow() throws Throwable {
        BasketActivity b = basketWithTwoItems();
        // The product id is changed in the server's data only after 1002 is in the basket, so the
        // later check finds the server no longer knows it.
        server.change("{\"id\": 1002, \"eposName\"", "{\"id\": 9002, \"eposName\"");
        press(b);
        signIn(b);
        // Matching the positive button's text picks out this alert from any other that is showing.
        await(() -> dialog() != null && dialog().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString().equals("Review basket"));
        assertEquals("Product Unavailable", ((TextView) dialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals("This product is not available at Restaurant.", ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Reviewing the basket marks the stored product out of stock and leaves the basket
        // unchecked, back at its first button.
        assertTrue(Accessor.getCurrent().getDaoSession().getAztecProductDao().queryBuilder().where(AztecProductDao.Properties.ProductId.eq(1002)).unique().getIsOutOfStock());
        assertFalse(Accessor.getCurrent().getCurrentBasket().isAfterCheckbasketCall());
        assertEquals("Confirm Order|", texts(b.findViewById(R.id.contener_button)));
        assertFalse(paymentSheetShown(b));
    }

    /** Two items in a live basket (the brand style's choice), checked as the screen opens; the style's other switches as given. */
    static BasketActivity liveBasket(String... styleSwitches) throws Exception {
        choose(201, Basket.EOrderingMode.ORDER_AND_PAY);
        android.app.Application app = RuntimeEnvironment.getApplication();
        // The live-basket switch and any switches passed in are set to true and committed before
        // the menu and basket open, so the screens read them from the start.
        android.content.SharedPreferences.Editor style = new ObscuredSharedPreferences(app, Preferences.getApplicationSharedPreferences(app)).edit().putBoolean(StyleHelperStyleKeys.BasketUseLiveBasketKey, true);
        for (String key : styleSwitches) style.putBoolean(key, true);
        style.commit();
        SlidingMenuActivity menu = openMenu(301);
        add(menu, 1001);
        add(menu, 1002);
        BasketActivity b = openBasket(menu);
        // A live basket is checked as the screen opens, with no press; this waits for that check.
        await(() -> Accessor.getCurrent().getCurrentBasket().isAfterCheckbasketCall());
        return b;
    }

    /** The live basket after signing in at its button, with the payment sheet that then opens put away. */
    static BasketActivity checkedLiveBasket(String... styleSwitches) throws Exception {
        BasketActivity b = liveBasket(styleSwitches);
        // On a checked live basket the press goes to sign-in and then straight on to the payment
        // sheet.
        press(b);
        signInAndPutAwayTheSheet(b);
        return b;
    }

    /** Signs in on the sign-in screen that the flow opened, then puts away the payment sheet that the flow goes on to. */
    static void signInAndPutAwayTheSheet(BasketActivity b) throws Exception {
        signIn(b);
        await(() -> paymentSheetShown(b));
        ((DialogFragment) b.getSupportFragmentManager().findFragmentByTag(BottomSheetPaymentPresenterImpl.TAG_FRAGMENT_BOTTOM_SHEET_PAYMENT)).dismiss();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Pays at the basket's button with a new card; the order as the server placed it. */
    static Basket payByCard(BasketActivity b) throws Exception {
        press(b);
        // The wait covers both the sheet appearing and its card button becoming enabled.
        await(() -> PaymentTestSupport.sheet(b) != null && PaymentTestSupport.sheet(b).findViewById(R.id.btn_credit_card).isEnabled());
        PaymentTestSupport.pay(PaymentTestSupport.openCardScreen(b), "5555555555554444", "1230");
        PaymentTestSupport.alert();
        // The returned order is the first one that myOrders() lists.
        return PaymentTestSupport.myOrders().get(0);
    }

    static String summary(BasketActivity b) {
        return texts(b.findViewById(R.id.contener_summary));
    }

    @Test
    public void aQuantityChangedOnTheCheckedBasketIsCheckedAndPaid() throws Exception {
        BasketActivity b = checkedLiveBasket();
        ((RecyclerView) b.findViewById(R.id.rv_basket_items)).getChildAt(0).findViewById(R.id.btn_basketable_plus).performClick();
        await(() -> summary(b).endsWith("Total Cost  |£38.95|"));
        assertEquals(38.95, payByCard(b).grandTotal, 0.001);
    }

    @Test
    public void theTipChosenIsTheTipCheckedAndPaid() throws Exception {
        BasketActivity b = checkedLiveBasket(StyleHelperStyleKeys.JsonStyleSupportTip);
        // 10% of £26.45 is £2.645, shown and paid as a £2.65 tip, giving £29.10.
        com.obtavo.txdvenues.AppDriver.find(b.findViewById(R.id.rg_tip), "10%").performClick();
        await(() -> summary(b).endsWith("Total Cost  |£29.10|"));
        Basket order = payByCard(b);
        assertEquals(2.65, order.tip, 0.001);
        assertEquals(29.10, order.grandTotal, 0.001);
    }

    @Test
    public void aRewardAddedToTheCheckedBasketIsCheckedAndPaid() throws Exception {
        BasketActivity b = checkedLiveBasket();
        ActivityController<RewardsListActivity> rewards = Robolectric.buildActivity(RewardsListActivity.class, new Intent(b, RewardsListActivity.class));
        // Pausing the basket by hand, then resuming it once the rewards screen finishes, stands in
        // for leaving the basket and coming back.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(b);
        View list = rewards.setup().get().findViewById(R.id.rv_rewards);
        await(() -> com.obtavo.txdvenues.AppDriver.find(list, "10% off your bill") != null);
        com.obtavo.txdvenues.AppDriver.tap((View) com.obtavo.txdvenues.AppDriver.find(list, "10% off your bill").getParent(), "Add to basket");
        await(() -> rewards.get().isFinishing());
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(b);
        // The reward takes 10% off: £26.45 − £2.65 = £23.80.
        await(() -> summary(b).endsWith("Total Cost  |£23.80|"));
        assertEquals(23.80, payByCard(b).grandTotal, 0.001);
    }

    @Test
    public void aTableChosenAfterTheBasketWasCheckedGoesWithTheOrder() throws Throwable {
        // With this server flag set to NO for the entry with id 1, the press opens the table list
        // instead of sign-in.
        server.change("{\"id\": 1, \"canPayOnBarAccount\": \"YES\"", "{\"id\": 1, \"canPayOnBarAccount\": \"NO\"");
        BasketActivity b = liveBasket();
        press(b);
        Intent pick = shadowOf(b).getNextStartedActivity();
        TableListActivity tables = Robolectric.buildActivity(TableListActivity.class, pick).setup().get();
        RecyclerView list = tables.findViewById(R.id.rv_tables);
        // Three tables are listed, and the third is picked.
        await(() -> list.getChildCount() == 3);
        list.getChildAt(2).performClick();
        // Only the table screen's result code is handed back, with no intent data.
        shadowOf(b).receiveResult(pick, shadowOf(tables).getResultCode(), null);
        shadowOf(Looper.getMainLooper()).idle();
        // Sign-in follows the table choice, and the sheet is then put away as in
        // checkedLiveBasket.
        signInAndPutAwayTheSheet(b);
        assertEquals("Table 12", payByCard(b).getTableName());
    }
}
