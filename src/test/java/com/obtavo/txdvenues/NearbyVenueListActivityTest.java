/*
 * Checks the nearby-venues screen against a stub server that a rule starts for each test. Location
 * is simulated near Liverpool before the screen opens, and the test waits for the adapter to fill
 * from background loading. The screen's browse-all button is checked for readable colours, and a
 * click on it must open the country tabs. The static distance sort is then tested by itself on
 * built venues, without a screen.
 */
package com.obtavo.txdvenues;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.tabs.TabLayout;
import com.ixvonor.adapter.constants.VenueAdapter;
import com.ixvonor.data.Venue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NearbyVenueListActivityTest {
    /**
     * JUnit runs this rule around every test: before() starts the stub server on the app's port,
     * and after() waits for the app's background work and main looper to go idle before it stops
     * the server.
     */
    @Rule public ServerRule server = new ServerRule();

    @Test
    public void listsVenuesNearestFirst() throws Exception {
        AppData.load();
        // Both location permissions are granted before the activity is built, so its location
        // lookup isn't refused.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location lHere = new Location(LocationManager.GPS_PROVIDER);
        lHere.setLatitude(53.41);
        lHere.setLongitude(-2.98);
        lHere.setTime(System.currentTimeMillis());
        // Robolectric's shadow takes this as the provider's latest fix, so the activity finds the
        // Liverpool position.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(lHere);

        NearbyVenueListActivity lActivity = Robolectric.buildActivity(NearbyVenueListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NearbyVenueListActivity.class)).setup().get();
        VenueAdapter lList = (VenueAdapter) ((RecyclerView) lActivity.findViewById(R.id.rv_NearbyVenues)).getAdapter();
        // The venues load in the background, so the test polls until the adapter holds data
        // instead of reading it right after setup.
        AppData.until(() -> !lList.getData().isEmpty());
        List<String> lNames = new ArrayList<>();
        for (Venue lVenue : lList.getData()) lNames.add(lVenue.getName());
        // Liverpool: Manchester ~31 mi, Dublin ~135 mi, London beyond the 160-mile limit
        assertEquals(List.of("Harbour Kitchen Manchester", "Harbour Kitchen Dublin Docks"), lNames);
    }

    /**
     * Builds the screen with no location set up, for the tests that only look at its views.
     */
    private static NearbyVenueListActivity open() throws Exception {
        AppData.load();
        return Robolectric.buildActivity(NearbyVenueListActivity.class, new Intent(RuntimeEnvironment.getApplication(), NearbyVenueListActivity.class)).setup().get();
    }

    /** The style's button colours show: nothing tints over the background StyleHelper sets, and the title stands out from it. */
    @Test
    public void browseAllButtonIsReadable() throws Exception {
        Button lButton = open().findViewById(R.id.btnNearbyBrowseAllVenues);
        assertNull(lButton.getBackgroundTintList());
        // getCurrent() unwraps a state-list background to the drawable now shown, so its fill
        // colour can be compared with the text colour.
        assertNotEquals(((GradientDrawable) lButton.getBackground().getCurrent()).getColor().getDefaultColor(), lButton.getCurrentTextColor());
    }

    /** The brand's style turns the country selector on: browse-all opens on a tab per country. */
    @Test
    public void browseAllShowsTheCountryTabs() throws Exception {
        open().findViewById(R.id.btnNearbyBrowseAllVenues).performClick();
        // The click starts VenueListActivity, which AppDriver brings up so its tab strip can be
        // read; the stub data's two countries give two tabs.
        TabLayout lTabs = AppDriver.next(VenueListActivity.class).findViewById(R.id.tl_venues);
        assertEquals(View.VISIBLE, lTabs.getVisibility());
        assertEquals(2, lTabs.getTabCount());
    }

    @Test
    public void sortByDistanceKeepsTheTenNearestWithinRange() {
        List<Venue> lVenues = new ArrayList<>();
        // Venues go in as ids 12 down to 0, so the list is reversed and the sort has to reorder
        // it.
        for (int i = 12; i >= 0; i--) {
            Venue lVenue = new Venue();
            lVenue.setId((long) i);
            // Venues 0 to 11 sit 0.1° of latitude apart, about 6.9 miles each, so id 11 is about
            // 76 miles away. Id 12 gets 0.5° steps and lands at 57.0°, about 414 miles away and
            // out of range.
            lVenue.setLatitude(51.0 + i * (i == 12 ? 0.5 : 0.1));
            lVenue.setLongitude(0.0);
            lVenues.add(lVenue);
        }
        // The method changes the list in place. Of the twelve venues in range it keeps the ten
        // nearest, ids 0 to 9, in distance order, and drops id 10, id 11 and the out-of-range id
        // 12.
        NearbyVenueListActivity.sortByDistance(new LatLng(51.0, 0.0), lVenues);
        assertEquals(10, lVenues.size());
        for (int i = 0; i < 10; i++) assertEquals(Long.valueOf(i), lVenues.get(i).getId());
    }
}
