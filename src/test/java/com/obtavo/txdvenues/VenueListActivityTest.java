/*
 * Robolectric tests of the venue list screen: grouping by county, search by name, narrowing by
 * service-mode filters, and the empty states of search and filtering. open() builds the activity,
 * waits until the first pager page's list holds venues, then takes the options menu. venues() and
 * names() read that first page's list from its adapter. applyFilters drives the filter sheet from
 * the menu, toggles the named switches, applies them and waits for the list to change.
 */
package com.obtavo.txdvenues;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alnomex.stylehelper.StyleHelperStyleKeys;
import com.ixvonor.adapter.constants.VenueAdapter;
import com.ixvonor.data.Venue;
import com.obtavo.txdvenues.prefs.ObscuredSharedPreferences;
import com.obtavo.txdvenues.prefs.Preferences;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VenueListActivityTest {
    // Venue filtering on; London Bridge offers pay-my-bill and delivery only, so no venue offers both table service and pay-my-bill
    // The first country tab, United Kingdom, holds London Bridge and Manchester; Manchester has no county
    @Rule public ServerRule server = new ServerRule(AppData.dataWith("\"supportsVenueFiltering\": false", "\"supportsVenueFiltering\": true",
            "\"serviceModes\": [1, 2, 6, 9], \"taxes\"", "\"serviceModes\": [6, 9], \"taxes\"", "\"county\": \"Greater Manchester\", ", ""));
    /**
     * Reassigned by the grouping test, so venues() reads whichever activity was built last.
     */
    private VenueListActivity activity;
    /**
     * Taken from the activity built in open(); the grouping test does not refresh it.
     */
    private Menu menu;

    @Before
    public void open() throws Exception {
        AppData.load();
        activity = Robolectric.buildActivity(VenueListActivity.class, new Intent(RuntimeEnvironment.getApplication(), VenueListActivity.class)).setup().get();
        // venues() is null until the pager has its first page, so the wait covers both the page
        // appearing and its adapter filling.
        AppData.until(() -> venues() != null && !names(venues()).isEmpty());
        menu = shadowOf(activity).getOptionsMenu();
    }

    /**
     * Reads the adapter's data rather than the laid-out rows, so it counts every venue the adapter
     * holds; any adapter other than VenueAdapter fails the cast.
     */
    private static List<String> names(RecyclerView pList) {
        List<String> lNames = new ArrayList<>();
        for (Venue lVenue : ((VenueAdapter) pList.getAdapter()).getData()) lNames.add(lVenue.getName());
        return lNames;
    }

    private RecyclerView venues() {
        ViewPager lPager = activity.findViewById(R.id.vp_venues);
        // Looks only at the pager's first page and gives null while the pager has none, which the
        // waits rely on.
        return lPager.getChildCount() == 0 ? null : lPager.getChildAt(0).findViewById(R.id.rv_venues);
    }

    /**
     * pModes are matched by exact equality against each choice row's header text.
     */
    private void applyFilters(String... pModes) throws Exception {
        assertTrue(menu.findItem(R.id.action_showvenuefilter).isVisible());
        menu.findItem(R.id.action_showvenuefilter).getActionView().performClick();
        // The scan below covers only the choice rows already laid out, so the wait requires at
        // least one of them.
        AppData.until(() -> ShadowDialog.getLatestDialog() != null && ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.rv_filter_choices)).getChildCount() > 0);
        Dialog lSheet = ShadowDialog.getLatestDialog();
        RecyclerView lChoices = lSheet.findViewById(R.id.rv_filter_choices);
        for (int i = 0; i < lChoices.getChildCount(); i++) {
            TextView lHeader = lChoices.getChildAt(i).findViewById(R.id.txt_filter_header);
            // Rows with no header view, such as section rows, are skipped.
            if (lHeader != null && List.of(pModes).contains(lHeader.getText().toString()))
                lChoices.getChildAt(i).findViewById(R.id.sc_filter_switch).performClick();
        }
        // Snapshot taken before Apply; the wait below is satisfied only by a list that differs
        // from it.
        List<String> lBefore = names(venues());
        lSheet.findViewById(R.id.btn_filter_apply).performClick();
        AppData.until(() -> !names(venues()).equals(lBefore));
    }

    /** Grouped by county, the UK tab lists Manchester, which has no county, after London Bridge. */
    @Test
    public void groupedListShowsAVenueWithNoCounty() throws Exception {
        AppDriver.useDefaultStyle();
        AppData.load();
        // The grouping preference is committed through the obscuring wrapper before a second
        // activity is built, so the new activity is created with grouping on.
        new ObscuredSharedPreferences(activity, Preferences.getApplicationSharedPreferences(activity)).edit().putBoolean(StyleHelperStyleKeys.BrowseVenuesUseGroupingKey, true).commit();
        activity = Robolectric.buildActivity(VenueListActivity.class, new Intent(RuntimeEnvironment.getApplication(), VenueListActivity.class)).setup().get();
        // Waits for exactly two laid-out rows, not just for a non-empty adapter.
        AppData.until(() -> venues() != null && venues().getChildCount() == 2);
        assertEquals(List.of("Harbour Kitchen London Bridge", "Harbour Kitchen Manchester"), names(venues()));
    }

    @Test
    public void searchesByNameAndFilterNarrowsTheList() throws Exception {
        menu.findItem(R.id.action_showvenuesearch).expandActionView();
        ((SearchView) menu.findItem(R.id.action_showvenuesearch).getActionView()).setQuery("dublin", false);
        // Search results appear in their own list, rv_searchVenues, not in the pager's page.
        AppData.until(() -> names(activity.findViewById(R.id.rv_searchVenues)).size() == 1);
        assertEquals(List.of("Harbour Kitchen Dublin Docks"), names(activity.findViewById(R.id.rv_searchVenues)));
        menu.findItem(R.id.action_showvenuesearch).collapseActionView();

        // Collapsing the search returns to the first tab's unfiltered two venues.
        assertEquals(2, names(venues()).size());
        applyFilters("Pay your bill");
        assertEquals(List.of("Harbour Kitchen London Bridge"), names(venues()));
    }

    @Test
    public void searchMatchingNothingSaysSo() throws Exception {
        menu.findItem(R.id.action_showvenuesearch).expandActionView();
        ((SearchView) menu.findItem(R.id.action_showvenuesearch).getActionView()).setQuery("nowhere", false);
        TextView lEmpty = activity.findViewById(R.id.empty_search_results);
        AppData.until(() -> lEmpty.isShown());
        assertEquals("No results", lEmpty.getText().toString());
    }

    @Test
    public void filterMatchingNothingOffersReset() throws Exception {
        // With both switches on no venue is left, so the wait in applyFilters ends on an empty
        // list.
        applyFilters("Order to your table", "Pay your bill");
        View lEmpty = ((ViewPager) activity.findViewById(R.id.vp_venues)).getChildAt(0).findViewById(R.id.rl_emptyView);
        assertEquals(View.VISIBLE, lEmpty.getVisibility());
        assertTrue(names(venues()).isEmpty());
        // The empty view's button resets the filters, and the wait ends once venues return.
        lEmpty.findViewById(R.id.btn_emptyView).performClick();
        AppData.until(() -> !names(venues()).isEmpty());
        assertEquals(2, names(venues()).size());
    }
}
