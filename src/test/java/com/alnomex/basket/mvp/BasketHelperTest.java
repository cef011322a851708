/*
 * Robolectric tests of BasketHelper's price and validity rules. They use BasketActivityTest's
 * server rule, and its choose and openMenu, to load a venue, sales area and menu first. Totals,
 * tips, taxes and basket lines are then set directly on the current basket or stored through the
 * Accessor's DAO session, not entered through the screens.
 */
package com.alnomex.basket.mvp;

import static com.alnomex.basket.mvp.view.BasketActivityTest.choose;
import static com.alnomex.basket.mvp.view.BasketActivityTest.openMenu;
import static org.junit.Assert.*;

import com.alnomex.basket.mvp.view.BasketActivityTest;
import com.ixvonor.data.Basket;
import com.ixvonor.data.BasketItem;
import com.ixvonor.data.MenuDisplayGroupItem;
import com.ixvonor.data.Tax;
import com.obtavo.model.Accessor;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class BasketHelperTest {
    @Rule public BasketActivityTest.Server server = new BasketActivityTest.Server();

    @Test
    public void finalPriceAddsTheTipToTheCheckedTotalAndARemovedTaxStaysInTheSubtotal() throws Exception {
        choose(201, Basket.EOrderingMode.ORDER_AND_PAY);
        Basket basket = Accessor.getCurrent().getCurrentBasket();
        basket.tip = 2.5;
        // Before any total is set the £2.50 tip alone shows nothing, and setting the total back to
        // 0 below gives £0.00 again.
        assertEquals("£0.00", BasketHelper.getFinalPrice());
        basket.basketTotal = 30.0;
        Accessor.getCurrent().getDaoSession().getTaxDao().insert(new Tax(null, basket.getId(), "VAT (20%)", 5.0, true, null, false));
        Accessor.getCurrent().getDaoSession().getTaxDao().insert(new Tax(null, basket.getId(), "Service charge", 2.73, false, null, true));
        // 30.0 plus the 2.5 tip gives £32.50 with neither stored tax added, and the call also
        // writes 32.5 into grandTotal.
        assertEquals("£32.50", BasketHelper.getFinalPrice());
        assertEquals(32.5, basket.grandTotal, 0.001);
        // 30.0 less the 5.0 VAT is 25.0; the 2.73 service charge is not taken off.
        assertEquals(25.0, BasketHelper.getSubtotalPrice(), 0.001);
        basket.basketTotal = 0.0;
        assertEquals("£0.00", BasketHelper.getFinalPrice());
    }

    /**
     * The first stored entry whose product has the id, skipping entries without a display record;
     * null if none matches.
     */
    static MenuDisplayGroupItem menuItem(long productId) {
        for (MenuDisplayGroupItem i : Accessor.getCurrent().getDaoSession().getMenuDisplayGroupItemDao().loadAll())
            if (i.getDisplayRecord() != null && i.getDisplayRecord().getAztecProduct().getProductId() == productId) return i;
        return null;
    }

    /** A basket line of a menu entry (a choice when it has a parent), stored as the basket keeps it. */
    static BasketItem line(BasketItem parent, MenuDisplayGroupItem m, String portion, boolean anded) {
        // A top-level line carries the basket id and no parent id, and a choice carries its
        // parent's id and no basket id. A null entry gives uid "gone", no menu id and upsell group
        // -1, so it needs a portion passed in; a null portion takes the product's first one.
        BasketItem i = new BasketItem(null, parent == null ? Accessor.getCurrent().getCurrentBasket().getId() : null, parent == null ? null : parent.getId(),
                m == null ? "gone" : m.getDisplayRecordUId(), portion != null ? portion : m.getDisplayRecord().getAztecProduct().getAztecPortionList().get(0).getId(),
                null, 301L, m == null ? null : m.getId(), m == null ? -1L : m.getUpsellGroupId(), 1, 1f, false, anded, null, 0, 0, new Date());
        Accessor.getCurrent().getDaoSession().getBasketItemDao().insert(i);
        return i;
    }

    @Test
    public void invalidItemsAreThoseWithoutPortionOrWithAMissingChoiceOrAnAndedItemOutsideTheirUpsell() throws Exception {
        choose(201, Basket.EOrderingMode.ORDER_AND_PAY);
        openMenu(301);
        MenuDisplayGroupItem fish = menuItem(1001), pudding = menuItem(1004), burger = menuItem(1002);
        // valid gets an anded pudding choice, noPortion has the portion id "gone", missingChoice
        // gets a choice with no entry, and wrongUpsell gets an anded burger choice; the expected
        // list keeps the input order.
        BasketItem valid = line(null, fish, null, false), noPortion = line(null, burger, "gone", false),
                missingChoice = line(null, fish, null, false), wrongUpsell = line(null, fish, null, false);
        line(valid, pudding, null, true);
        line(missingChoice, null, "gone", false);
        line(wrongUpsell, burger, null, true);
        assertEquals(Arrays.asList(noPortion, missingChoice, wrongUpsell),
                BasketHelper.getInvalidItemsList(Arrays.asList(valid, noPortion, missingChoice, wrongUpsell)));
        assertTrue(BasketHelper.getInvalidItemsList(Arrays.asList(valid)).isEmpty());
    }
}
