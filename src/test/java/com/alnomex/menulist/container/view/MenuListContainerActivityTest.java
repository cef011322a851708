/*
 * Tests the menu list screen when it is reached as the app reaches it. MenuFlow loads venue 101 in
 * the ORDER_AND_PAY mode and picks a sales area, and next builds each screen the app then starts.
 * search types into the list's search field and returns the visible results flattened by texts.
 * This lets one test compare a search's results before and after another area has loaded a shared
 * menu.
 */
package com.alnomex.menulist.container.view;

import static com.alnomex.menulist.MenuFlow.*;
import static org.junit.Assert.*;

import android.view.MotionEvent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alnomex.basket.mvp.view.BasketActivityTest;
import com.ixvonor.data.Basket;
import com.obtavo.txdvenues.R;
import com.obtavo.txdvenues.SlidingMenuActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuListContainerActivityTest {
    @Rule public BasketActivityTest.Server server = new BasketActivityTest.Server();

    @Test
    public void listsTheAreasMenusAndOpensOne() throws Exception {
        atVenue(Basket.EOrderingMode.ORDER_AND_PAY);
        chooseSalesArea("Restaurant");
        MenuListContainerActivity lMenus = next(MenuListContainerActivity.class);
        RecyclerView lList = lMenus.findViewById(R.id.rv_menus);
        // The list fills after the screen is built, so the test waits for exactly its two rows.
        await(() -> lList.getChildCount() == 2);
        assertEquals("Food|Drinks|", texts(lList));
        tap(lList, "Drinks");
        SlidingMenuActivity lMenu = next(SlidingMenuActivity.class);
        // The default of 0 makes a missing menu id extra fail the check rather than pass by
        // chance.
        assertEquals(302L, lMenu.getIntent().getLongExtra(SlidingMenuActivity.INTENTKEY_MENUID, 0));
    }

    @Test
    public void searchFindsAnItemByName() throws Exception {
        atVenue(Basket.EOrderingMode.ORDER_AND_PAY);
        chooseSalesArea("Restaurant");
        String lFound = search("burger");
        assertTrue(lFound, lFound.startsWith("Food - Mains (1 Match)|£13.95|Beef Burger"));
    }

    @Test
    public void aMenuSharedWithAnotherAreaKeepsItsItemsWhenThatAreaLoadsIt() throws Throwable {
        server.change("\"serviceModes\": [2, 9]", "\"serviceModes\": [1, 2, 9]"); // the Bar takes table orders too
        atVenue(Basket.EOrderingMode.ORDER_AND_PAY);
        chooseSalesArea("Restaurant");
        // This first result is the baseline that the last search must match after the Bar has
        // loaded the menu.
        String lFound = search("cola");
        chooseSalesArea("Bar");
        search("cola");
        atVenue(Basket.EOrderingMode.ORDER_AND_PAY); // back at the venue, whose visit reloads what it shows
        chooseSalesArea("Restaurant");
        assertEquals(lFound, search("cola"));
    }

    /** Types the text into the menu list's search, as the user does, and gives what it lists. */
    private static String search(String pText) throws Exception {
        MenuListContainerActivity lMenus = next(MenuListContainerActivity.class);
        await(() -> ((RecyclerView) lMenus.findViewById(R.id.rv_menus)).getChildCount() > 0);
        EditText lSearch = lMenus.findViewById(R.id.edittextsearch);
        // The field is given a touch-up event, as a user's tap would give it, before the text is
        // set.
        lSearch.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        lSearch.setText(pText);
        // The search results view may be absent until a search runs, so the test waits for it to
        // exist and to hold rows.
        await(() -> lMenus.findViewById(R.id.rv_menu_search) != null && ((RecyclerView) lMenus.findViewById(R.id.rv_menu_search)).getChildCount() > 0);
        return texts(lMenus.findViewById(R.id.rv_menu_search));
    }
}
