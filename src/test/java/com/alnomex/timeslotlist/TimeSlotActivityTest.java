/*
 * Checks the click-and-collect time slot screen for the Bar sales area against server data in
 * which the Drinks menu both starts and ends at 00:00. The rule's server reads a temporary copy of
 * the stub data made by drinksAtMidnightOnly. openSlots picks the mode and area and waits for the
 * day groups. One test picks tomorrow's first slot and follows on to the menu list; the other
 * counts tomorrow's slots and the day headings.
 */
package com.alnomex.timeslotlist;

import static com.alnomex.menulist.MenuFlow.*;
import static org.junit.Assert.*;

import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import androidx.recyclerview.widget.RecyclerView;

import com.alnomex.menulist.container.view.MenuListContainerActivity;
import com.ixvonor.data.Basket;
import com.ixvonor.data.BasketItem;
import com.obtavo.model.Accessor;
import com.obtavo.stubserver.StubServer;
import com.obtavo.txdvenues.R;
import com.obtavo.txdvenues.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class TimeSlotActivityTest {
    /**
     * The copy is made each time the rule field is set up, so once per test instance.
     */
    @Rule public ServerRule server = new ServerRule(drinksAtMidnightOnly());

    /** The stub's data with the bar's only menu (Drinks) served at 00:00 alone. */
    static String drinksAtMidnightOnly() {
        try {
            // The Drinks entry is found by its literal JSON text, with sortOrder 2 and a 00:00
            // start.
            String lData = new String(Files.readAllBytes(Paths.get(StubServer.DATA_FILE))), lDrinks = "\"sortOrder\": 2, \"from\": \"00:00\", \"to\": \"";
            // Fails at once if the text no longer matches, rather than run against unchanged
            // hours.
            if (!lData.contains(lDrinks + "23:59\"")) throw new IllegalStateException("the Drinks menu's hours moved");
            Path p = Files.createTempFile("data", ".json");
            // String.replace changes every match, setting the end time to 00:00.
            Files.write(p, lData.replace(lDrinks + "23:59\"", lDrinks + "00:00\"").getBytes());
            // Removed when the JVM exits.
            p.toFile().deleteOnExit();
            return p.toString();
        } catch (Exception e) {
            // Wrapped as unchecked so the method can be called from a field initialiser.
            throw new RuntimeException(e);
        }
    }

    /** The timeslot screen as the bar's click and collect opens it. */
    private ExpandableListView openSlots() throws Exception {
        atVenue(Basket.EOrderingMode.CLICK_AND_COLLECT);
        chooseSalesArea("Bar");
        TimeSlotActivity lSlots = next(TimeSlotActivity.class);
        ExpandableListView lList = lSlots.findViewById(R.id.elv_timeslots);
        await(() -> lList.getExpandableListAdapter().getGroupCount() > 0);
        return lList;
    }

    @Test
    public void aChosenSlotIsStoredAndItsMenusListed() throws Exception {
        ExpandableListView lList = openSlots();
        Basket lBasket = Accessor.getCurrent().getCurrentBasket(); // holds a drink, which the slot's menus serve
        // The item is written straight to the database rather than added through a menu; the check
        // at the end shows it is still in the basket after the slot is chosen.
        Accessor.getCurrent().getDaoSession().getBasketItemDao().insert(new BasketItem(null, lBasket.getId(), null, null, null, null, 302L, null, null, 1, 2.8f, false, false, null, 0, 0, new Date()));
        lBasket.resetItems();
        ExpandableListAdapter lAdapter = lList.getExpandableListAdapter();
        // The last group is tomorrow.
        int lTomorrow = lAdapter.getGroupCount() - 1;
        lAdapter.getChildView(lTomorrow, 0, false, null, lList).performClick();
        // LocalDate prints as yyyy-MM-dd, followed here by the first slot's time.
        String lSlot = LocalDate.now().plusDays(1) + " 00:00";
        await(() -> lSlot.equals(Accessor.getCurrent().getCurrentBasket().getTimeSlot()));
        MenuListContainerActivity lMenus = next(MenuListContainerActivity.class);
        RecyclerView lMenuList = lMenus.findViewById(R.id.rv_menus);
        await(() -> lMenuList.getChildCount() > 0);
        assertEquals("Drinks|", texts(lMenuList));
        // Choosing the slot kept the drink added above.
        assertEquals(1, Accessor.getCurrent().getCurrentBasket().getItems().size());
    }

    @Test
    public void slotsAreGroupedByDay() throws Exception {
        ExpandableListAdapter lAdapter = openSlots().getExpandableListAdapter();
        int lLast = lAdapter.getGroupCount() - 1;
        // Tomorrow offers every quarter hour: 24 x 4 = 96 slots.
        assertEquals(96, lAdapter.getChildrenCount(lLast)); // tomorrow's slots, 00:00 to 23:45
        // There is at most one group for today and one for tomorrow.
        assertTrue(lLast <= 1);
        if (lLast == 1) assertNotEquals(lAdapter.getGroup(0), lAdapter.getGroup(1));
    }
}
