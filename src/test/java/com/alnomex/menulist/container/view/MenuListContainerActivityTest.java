package com.alnomex.menulist.container.view;

import static com.alnomex.menulist.MenuFlow.*;
import static org.junit.Assert.*;

import android.view.MotionEvent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvonor.data.Basket;
import com.obtavo.txdvenues.R;
import com.obtavo.txdvenues.ServerRule;
import com.obtavo.txdvenues.SlidingMenuActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuListContainerActivityTest {
    @Rule public ServerRule server = new ServerRule();

    @Test
    public void listsTheAreasMenusAndOpensOne() throws Exception {
        atVenue(Basket.EOrderingMode.ORDER_AND_PAY);
        chooseSalesArea("Restaurant");
        MenuListContainerActivity lMenus = next(MenuListContainerActivity.class);
        RecyclerView lList = lMenus.findViewById(R.id.rv_menus);
        await(() -> lList.getChildCount() == 2);
        assertEquals("Food|Drinks|", texts(lList));
        tap(lList, "Drinks");
        SlidingMenuActivity lMenu = next(SlidingMenuActivity.class);
        assertEquals(302L, lMenu.getIntent().getLongExtra(SlidingMenuActivity.INTENTKEY_MENUID, 0));
    }

    @Test
    public void searchFindsAnItemByName() throws Exception {
        atVenue(Basket.EOrderingMode.ORDER_AND_PAY);
        chooseSalesArea("Restaurant");
        MenuListContainerActivity lMenus = next(MenuListContainerActivity.class);
        await(() -> ((RecyclerView) lMenus.findViewById(R.id.rv_menus)).getChildCount() == 2);
        EditText lSearch = lMenus.findViewById(R.id.edittextsearch);
        lSearch.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        lSearch.setText("burger");
        await(() -> lMenus.findViewById(R.id.rv_menu_search) != null && ((RecyclerView) lMenus.findViewById(R.id.rv_menu_search)).getChildCount() > 0);
        String lFound = texts(lMenus.findViewById(R.id.rv_menu_search));
        assertTrue(lFound, lFound.startsWith("Food - Mains (1 Match)|£13.95|Beef Burger"));
    }
}
