/*
 * Checks the choice SalesAreaHelper.shouldShowSalesAreaSelector makes from a list of sales areas,
 * a venue and a service mode id. The areas and venues are built with only their ordering flags and
 * supported mode ids set. The cases cover a missing ordering flag, several areas, a single area
 * and the browse-only outcome.
 */
package com.alnomex.salesArea;

import static com.alnomex.salesArea.SalesAreaHelper.SalesAreaVisibility.*;
import static org.junit.Assert.*;

import com.alnomex.salesArea.mvp.view.adapter.SalesAreaItem;
import com.ixvonor.data.ServiceMode;
import com.ixvonor.data.Venue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class SalesAreaHelperTest {
    /**
     * Service mode ids the areas below support; the tests also pass 2 and 9 as ids no single area
     * here takes.
     */
    private static final int ORDER_AND_PAY = 1, PAY_MY_BILL = 6;

    /**
     * An area with the two flags and one ServiceMode per id given; passing no ids gives an empty
     * list.
     */
    private static SalesAreaItem area(boolean pCanOrder, boolean pCanPlaceOrder, long... pModes) {
        SalesAreaItem lItem = new SalesAreaItem();
        lItem.setCanOrder(pCanOrder);
        lItem.setCanPlaceOrder(pCanPlaceOrder);
        List<ServiceMode> lModes = new ArrayList<>();
        for (long lId : pModes) {
            ServiceMode lMode = new ServiceMode();
            lMode.setId(lId);
            lModes.add(lMode);
        }
        lItem.setSupportedServices(lModes);
        return lItem;
    }

    private static Venue venue(boolean pCanOrder, int pCanPlaceOrder) {
        Venue lVenue = new Venue();
        lVenue.setCanOrder(pCanOrder);
        lVenue.setCanPlaceOrder(pCanPlaceOrder);
        return lVenue;
    }

    /**
     * List.of throws on a null area.
     */
    private static SalesAreaHelper.SalesAreaVisibility show(Venue pVenue, int pMode, SalesAreaItem... pAreas) {
        return SalesAreaHelper.shouldShowSalesAreaSelector(List.of(pAreas), pVenue, pMode);
    }

    @Test
    public void unavailableWithoutOrderableAreaOrVenue() {
        // A false canOrder on either the area or the venue makes the feature unavailable.
        assertEquals(FEATURE_UNAVAILABLE, show(venue(true, 1), ORDER_AND_PAY, area(false, true, ORDER_AND_PAY)));
        assertEquals(FEATURE_UNAVAILABLE, show(venue(false, 1), ORDER_AND_PAY, area(true, true, ORDER_AND_PAY)));
    }

    @Test
    public void severalAreasShowTheChoiceWhenOneTakesTheMode() {
        assertEquals(SHOW, show(venue(true, 1), ORDER_AND_PAY, area(true, true, ORDER_AND_PAY), area(true, true, 2)));
        // With no area taking mode 9, the feature is unavailable even with several areas.
        assertEquals(FEATURE_UNAVAILABLE, show(venue(true, 1), 9, area(true, true, ORDER_AND_PAY), area(true, true, 2)));
        // Several areas still show the choice when the venue's canPlaceOrder is 0.
        assertEquals(SHOW, show(venue(true, 0), ORDER_AND_PAY, area(true, true, ORDER_AND_PAY), area(true, true, 2)));
    }

    @Test
    public void singleAreaIsUsedDirectlyOrForBrowsing() {
        SalesAreaItem lOnly = area(true, true, ORDER_AND_PAY, PAY_MY_BILL);
        SalesAreaHelper.SalesAreaVisibility lResult = show(venue(true, 1), ORDER_AND_PAY, lOnly);
        assertEquals(DONT_SHOW, lResult);
        // DONT_SHOW carries the single area so the caller can use it directly.
        assertSame(lOnly, lResult.getSalesArea());
        // The only area lacks mode 2.
        assertEquals(FEATURE_UNAVAILABLE, show(venue(true, 1), 2, lOnly));
        // An area that cannot place orders can still be browsed.
        assertEquals(BROWSE_ONLY, show(venue(true, 1), ORDER_AND_PAY, area(true, false, ORDER_AND_PAY)));
        // A venue with canPlaceOrder 0 gives browsing for order and pay, while pay my bill below
        // still uses the area directly.
        assertEquals(BROWSE_ONLY, show(venue(true, 0), ORDER_AND_PAY, lOnly));
        assertEquals(DONT_SHOW, show(venue(true, 0), PAY_MY_BILL, lOnly));
    }
}
