/*
 * Tests the venue home screen for venue 101 against stub data in which the first banner has had
 * its id raised. Before each test, the screen is built and the test waits for its banners from the
 * server. Helpers read the banner titles, find a started intent for a given activity, and tap a
 * drawer row by title. The tests cover banner order, the nearby and favourites drawer routes,
 * drawer row contrast, and a sales area choice that offers only table-ordering areas. Another test
 * checks the About page's details, gallery and email intent.
 */
package com.obtavo.txdvenues;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alnomex.salesArea.mvp.view.SalesAreaSelectionActivity;
import com.ixvonor.data.Banner;
import com.obtavo.model.Accessor;
import com.obtavo.txdvenues.adapters.NavDrawerListAdapter;
import com.obtavo.txdvenues.adapters.VenueHomePageAdapter;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VenueActivityTest {
    // The first banner by sort order has the higher id
    @Rule public ServerRule server = new ServerRule(AppData.dataWith("{\"id\": 1, \"title\": \"Order at your table\"", "{\"id\": 5, \"title\": \"Order at your table\""));
    private VenueActivity activity;

    @Before
    public void openVenue() throws Exception {
        AppData.load();
        // The current venue is set before the activity is built, so the screen loads venue 101.
        Accessor.getCurrent().setCurrentVenue(101);
        activity = Robolectric.buildActivity(VenueActivity.class, new Intent(RuntimeEnvironment.getApplication(), VenueActivity.class)).setup().get();
        AppData.until(() -> !bannerTitles().isEmpty());
    }

    private String bannerTitles() {
        VenueHomePageAdapter lAdapter = (VenueHomePageAdapter) ((RecyclerView) activity.findViewById(R.id.lstHomeBanners)).getAdapter();
        StringBuilder lTitles = new StringBuilder();
        // The adapter mixes other item kinds with banners, and only Banner items are counted.
        for (int i = 0; i < lAdapter.getItemCount(); i++)
            if (lAdapter.getItem(i) instanceof Banner) lTitles.append(lAdapter.getItem(i).getTitle()).append('|');
        return lTitles.toString();
    }

    private Intent started(Class<?> pClass) {
        // Started intents are taken off the queue one by one until one names the class, so earlier
        // ones are used up. The method returns null if none matches.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; )
            if (i.getComponent() != null && i.getComponent().getClassName().equals(pClass.getName())) return i;
        return null;
    }

    private void tapDrawer(String pTitle) throws Exception {
        RecyclerView lDrawer = activity.findViewById(R.id.list_slidermenu);
        NavDrawerListAdapter lAdapter = (NavDrawerListAdapter) lDrawer.getAdapter();
        int lPos = 0;
        while (!pTitle.equals(lAdapter.getItem(lPos).getTitle())) lPos++;
        // The row has to be scrolled into view and laid out by idling before
        // findViewHolderForAdapterPosition can return its holder.
        lDrawer.scrollToPosition(lPos);
        shadowOf(Looper.getMainLooper()).idle();
        lDrawer.findViewHolderForAdapterPosition(lPos).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void homeShowsServerBannersAndDrawerOpensRoute() throws Exception {
        assertEquals("Order at your table|Collect from the bar|", bannerTitles());

        tapDrawer("View Nearby venues");
        assertNotNull(started(NearbyVenueListActivity.class));
    }

    /** Once the notification permission is answered the venue screen asks to add the venue to favourites; the drawer's favourites item then opens it. */
    @Test
    public void theFavouritesItemOpensTheVenueAddedAtThePrompt() throws Exception {
        // The test calls the permission callback directly with request code 1 and a grant, which
        // the screen takes as the answer that triggers the favourites prompt.
        activity.onRequestPermissionsResult(1, new String[]{android.Manifest.permission.POST_NOTIFICATIONS}, new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED});
        // Answering Yes adds venue 101 to favourites, so the drawer's favourites item then has a
        // venue to open.
        AppDriver.tap(AppDriver.dialog("Would you like to add").getWindow().getDecorView(), "Yes");
        tapDrawer("My Favourite venues");
        assertNotNull(started(VenueActivity.class));
    }

    @Test
    public void drawerRowsAreReadable() {
        TextView lTitle = AppDriver.find(activity.findViewById(R.id.list_slidermenu), "About us");
        View lRow = lTitle;
        while (lRow.getParent() != activity.findViewById(R.id.list_slidermenu)) lRow = (View) lRow.getParent();
        assertNotEquals(((ColorDrawable) lRow.getBackground()).getColor(), lTitle.getCurrentTextColor());
    }

    @Test
    public void orderModeWithSeveralSalesAreasOpensSalesAreaChoice() throws Exception {
        // The "Order at your table" banner; of the venue's Restaurant and Bar, only the Restaurant takes table orders
        RecyclerView lBanners = activity.findViewById(R.id.lstHomeBanners);
        // Child 1 is the "Order at your table" banner; child 0 isn't that banner.
        lBanners.getChildAt(1).findViewById(R.id.bannerContainer).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent lIntent = started(SalesAreaSelectionActivity.class);
        assertNotNull(lIntent);
        // Robolectric only records the intent, so the test builds the sales area screen from that
        // intent itself.
        SalesAreaSelectionActivity lChoice = Robolectric.buildActivity(SalesAreaSelectionActivity.class, lIntent).setup().get();
        RecyclerView lAreas = lChoice.findViewById(R.id.rv_salesAreas);
        // Only one area is listed, because the Bar doesn't take table orders.
        assertEquals(1, lAreas.getAdapter().getItemCount());
        assertEquals("Restaurant", ((TextView) lAreas.getChildAt(0).findViewById(R.id.txt_salesarea_name)).getText().toString());
        assertEquals("Let us know where in Harbour Kitchen London Bridge you would like to order.", ((TextView) lChoice.findViewById(R.id.txt_subtitle)).getText().toString());
    }

    @Test
    public void aboutShowsVenueDetails() throws Exception {
        tapDrawer("About us");
        assertEquals("Seafood and grills by the river.", ((TextView) activity.findViewById(R.id.txtAbout)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.txtAddress)).getText().toString().contains("12 Tooley Street"));
        ViewPager lGallery = activity.findViewById(R.id.pgVenueGallery);
        assertEquals(View.VISIBLE, lGallery.getVisibility());
        assertEquals(2, lGallery.getAdapter().getCount());
        // Intents queued by earlier steps are cleared, so the next read returns the email intent.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        activity.findViewById(R.id.rlAboutVenueEmail).performClick();
        Intent lMail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, lMail.getAction());
        // EXTRA_EMAIL holds an array of addresses, and the venue's address comes first.
        assertEquals("londonbridge@harbour.example", lMail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }
}
