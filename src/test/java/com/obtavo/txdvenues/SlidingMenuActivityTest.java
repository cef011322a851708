/*
 * Drives the sliding menu screen as a guest would reach it, with the MenuFlow helpers: venue,
 * Restaurant sales area, then the Food entry of the menu list. Tests read the tab titles and the
 * texts of the current page's list. They add a chosen portion, refresh after the server's data
 * changes, check the price shown for a portion without one, and check that a stored product filter
 * hides items and empty groups. Another test checks the warning and close for a menu with nothing
 * to order. The server rule serves the basket tests' stub data, and change() rewrites it so a test
 * can vary what comes back.
 */
package com.obtavo.txdvenues;

import static com.alnomex.menulist.MenuFlow.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alnomex.menulist.container.view.MenuListContainerActivity;
import com.alnomex.portiondialog.PortionDialogFragment;
import com.google.android.material.tabs.TabLayout;
import com.ixvonor.data.Basket;
import com.ixvonor.data.BasketItem;
import com.ixvonor.data.DaoFilterSetting;
import com.obtavo.model.Accessor;
import com.obtavo.txdvenues.fragments.venue.BottomSheetFilterFragment;
import com.obtavo.util.Util;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SlidingMenuActivityTest {
    /**
     * The rule's change() swaps a piece of the served JSON text, so a test can alter prices or
     * portions before or after the menu loads.
     */
    @Rule public com.alnomex.basket.mvp.view.BasketActivityTest.Server server = new com.alnomex.basket.mvp.view.BasketActivityTest.Server();

    /** Opens the Food menu from the menu list, as a guest at the restaurant reaches it. */
    private SlidingMenuActivity openFood() throws Exception {
        atVenue(Basket.EOrderingMode.ORDER_AND_PAY);
        chooseSalesArea("Restaurant");
        MenuListContainerActivity lMenus = next(MenuListContainerActivity.class);
        RecyclerView lList = lMenus.findViewById(R.id.rv_menus);
        // The menu list loads in the background, so the test waits for its two rows, Food and one
        // other, before tapping.
        await(() -> lList.getChildCount() == 2);
        tap(lList, "Food");
        SlidingMenuActivity lMenu = next(SlidingMenuActivity.class);
        // Returns only once the shown page exists and has rows; page() gives null until the pager
        // has built that page.
        await(() -> page(lMenu) != null && page(lMenu).getChildCount() > 0);
        return lMenu;
    }

    /** The items list of the tab shown. */
    private static RecyclerView page(SlidingMenuActivity pMenu) {
        ViewPager lPager = pMenu.findViewById(R.id.viewpager);
        // Each page's refresh layout carries the tag "mSwipeRefreshLayout" plus its pager index,
        // so adding getCurrentItem() picks out the visible tab's page.
        View lPage = lPager.findViewWithTag("mSwipeRefreshLayout" + lPager.getCurrentItem());
        return lPage == null ? null : lPage.findViewById(R.id.rv_menuItems);
    }

    private static String tabs(SlidingMenuActivity pMenu) {
        TabLayout lTabs = pMenu.findViewById(R.id.sliding_tabs);
        StringBuilder b = new StringBuilder();
        // Every title is followed by '|', so two tabs read "Mains|Desserts|", with a trailing bar.
        for (int i = 0; i < lTabs.getTabCount(); i++) b.append(lTabs.getTabAt(i).getText()).append('|');
        return b.toString();
    }

    @Test
    public void showsGroupsAndItemsAndAddsTheChosenPortion() throws Exception {
        SlidingMenuActivity lMenu = openFood();
        assertEquals("Mains|Desserts|", tabs(lMenu));
        assertTrue(texts(page(lMenu)).startsWith("From the sea|£12.50|Fish & Chips|"));
        // The badge sits in the basket menu item's action view, and it stays hidden while the
        // basket is empty.
        TextView lBadge = lMenu.mTopMenu.findItem(R.id.action_basket).getActionView().findViewById(R.id.tv_actionview_badge);
        assertEquals(View.GONE, lBadge.getVisibility());

        tap(page(lMenu), "Fish & Chips");
        DialogFragment lPortions = (DialogFragment) lMenu.getSupportFragmentManager().findFragmentByTag(PortionDialogFragment.TAG);
        ListView lList = lPortions.getDialog().findViewById(R.id.lv_portions);
        assertEquals("£12.50|Regular|£15.00|Large|", texts(lList));
        // Position 1 is the second portion row, Large at £15.00, not the Regular default.
        shadowOf(lList).performItemClick(1);
        lPortions.getDialog().findViewById(R.id.btn_add_to_basket).performClick();
        // Adding to the basket posts work to the main looper, and that work has to run before the
        // basket and badge are read.
        shadowOf(Looper.getMainLooper()).idle();

        List<BasketItem> lItems = Accessor.getCurrent().getCurrentBasket().getItems();
        assertEquals(1, lItems.size());
        assertEquals("Large", lItems.get(0).getAztecPortion().getName());
        assertEquals(View.VISIBLE, lBadge.getVisibility());
        assertEquals("1", lBadge.getText().toString());
    }

    @Test
    public void pullingToRefreshShowsTheServersNewPrice() throws Throwable {
        SlidingMenuActivity lMenu = openFood();
        // The price is changed on the server only after the menu has shown £12.50, so the new
        // price can only come from a fresh request.
        server.change("\"price\": 12.5,", "\"price\": 12.75,");
        // the pull's end: the listener that the menu gave its page's refresh layout
        ViewPager lPager = lMenu.findViewById(R.id.viewpager);
        // The test reads SwipeRefreshLayout's private mListener and calls onRefresh() directly,
        // which is the same call a finished pull makes, so no gesture has to be simulated.
        java.lang.reflect.Field f = androidx.swiperefreshlayout.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) f.get(lPager.findViewWithTag("mSwipeRefreshLayout" + lPager.getCurrentItem()))).onRefresh();
        await(() -> texts(page(lMenu)).startsWith("From the sea|£12.75|Fish & Chips|"));
    }

    @Test
    public void showsAFromPriceWhenTheFirstPortionHasNoPrice() throws Throwable {
        // Fish & Chips with no default portion, and its first portion sent without a price
        server.change("\"displayRecordId\": 11, \"defaultPortionId\": 1}", "\"displayRecordId\": 11}");
        // The match includes the trailing comma and space, so the JSON stays valid once the first
        // portion's price is cut out. With no default portion and no price, the item shows "From
        // £0.00".
        server.change("\"price\": 12.5, ", "");
        SlidingMenuActivity lMenu = openFood();
        assertTrue(texts(page(lMenu)).startsWith("From the sea|From £0.00|Fish & Chips|"));
    }

    @Test
    public void filtersHideProductsAndGroupsWithNothingLeft() throws Exception {
        // the "Contains fish" switch of the product filter, as its sheet stores it
        Accessor.getCurrent().getDaoSession().getDaoFilterSettingDao().insert(new DaoFilterSetting(1L, Util.serialize(Boolean.TRUE), BottomSheetFilterFragment.PRODUCTS_FILTERING));
        SlidingMenuActivity lMenu = openFood();
        assertEquals("Mains|", tabs(lMenu));
        String lShown = texts(page(lMenu));
        assertTrue(lShown, lShown.contains("Fish & Chips") && !lShown.contains("Lobster Roll"));
    }

    @Test
    public void warnsAndClosesOnAMenuWithNothingToOrder() throws Exception {
        SlidingMenuActivity lMenu = openFood();
        // Menu 301 has orderable groups, so no AlertDialog may appear.
        lMenu.onCheckAvailability(lMenu, false, 301, null);
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        lMenu.onCheckAvailability(lMenu, false, 302, null); // Drinks, whose pages hold no groups yet
        AlertDialog lWarning = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("The Drinks Menu isn't available to order from.", ((TextView) lWarning.findViewById(android.R.id.message)).getText().toString());
        // The dialog's positive button finishes the activity through a posted message, so the
        // looper is idled before isFinishing() is checked.
        lWarning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(lMenu.isFinishing());
    }
}
