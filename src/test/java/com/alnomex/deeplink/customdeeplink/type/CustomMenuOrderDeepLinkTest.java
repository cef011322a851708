/*
 * Checks the menuorder deep link end to end. The app is opened by building StartActivity with the
 * link as a VIEW Intent, the first alert is dismissed, and each screen the app starts next is
 * built and followed. The prompt helper waits for the fragment tagged "deeplinkDialog" and returns
 * the dialog's whole view tree. texts then flattens every visible label into one '|'-joined
 * string, so a single comparison covers the prompt. The tests cover a known venue and table,
 * recreation of the venue screen while the prompt is open, and an unknown venue id.
 */
package com.alnomex.deeplink.customdeeplink.type;

import static com.alnomex.menulist.MenuFlow.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.alnomex.menulist.container.view.MenuListContainerActivity;
import com.obtavo.model.Accessor;
import com.obtavo.txdvenues.BaseActivity;
import com.obtavo.txdvenues.NearbyVenueListActivity;
import com.obtavo.txdvenues.R;
import com.obtavo.txdvenues.ServerRule;
import com.obtavo.txdvenues.StartActivity;
import com.obtavo.txdvenues.VenueActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CustomMenuOrderDeepLinkTest {
    @Rule public ServerRule server = new ServerRule();

    /** Opens the app with the link, as Android starts it, and shows the first screen the start opens. */
    private NearbyVenueListActivity open(String pLink) throws Exception {
        Application lApp = RuntimeEnvironment.getApplication();
        // setup() takes the activity through create, start and resume, so the start screen acts on
        // the link straight away.
        Robolectric.buildActivity(StartActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(pLink), lApp, StartActivity.class)).setup();
        // The start screen stops at an alert. Waiting for it and pressing its positive button lets
        // the flow continue to the nearby venues list.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // rooted-device warning
        return next(NearbyVenueListActivity.class);
    }

    /** The deep link's prompt that the screen shows. */
    private static View prompt(BaseActivity pActivity) throws Exception {
        await(() -> pActivity.getSupportFragmentManager().findFragmentByTag("deeplinkDialog") != null);
        // The fragment is looked up again because the wait keeps no result. getRootView climbs
        // from the title to the dialog's root, so texts takes in the title, the body and both
        // buttons.
        return ((DialogFragment) pActivity.getSupportFragmentManager().findFragmentByTag("deeplinkDialog")).getDialog().findViewById(R.id.txt_title).getRootView();
    }

    @Test
    public void aLinkToAVenueAndTableOpensTheVenueWithTheTableSet() throws Exception {
        open("iorder://menuorder?venueId=101&serviceId=1&salesAreaId=201&tableId=2");
        View lPrompt = prompt(next(VenueActivity.class));
        // The expected string follows view order: title, message, positive label, then negative
        // label, each ended by '|'.
        assertEquals("Do you want to Order to your table at Table 2 at Harbour Kitchen London Bridge (Restaurant), in London?|"
                + "We just want to make sure you have selected the correct venue, area and table.|Yes, that's right|Cancel|", texts(lPrompt));
        lPrompt.findViewById(R.id.btn_positive).performClick();
        next(MenuListContainerActivity.class);
        Accessor.getCurrent().clearCurrentVenueCache(); // as the venue's home does on its return
        Accessor.getCurrent().resetCurrentBasket(); // as the basket screen does when it opens
        // The link's tableId=2 is expected on the basket as the table id "T2".
        assertEquals("T2", Accessor.getCurrent().getCurrentBasket().getTableUUId());
        assertEquals(101L, Accessor.getCurrent().getCurrentVenueId());
    }

    @Test
    public void theVenueScreenIsRecreatedWithThePromptOpen() throws Exception {
        open("iorder://menuorder?venueId=101&serviceId=1&salesAreaId=201&tableId=2");
        ActivityController<VenueActivity> lVenue = nextController(VenueActivity.class);
        prompt(lVenue.get());
        // recreate() destroys and rebuilds the activity. Idling the main looper lets the fragment
        // manager finish restoring before the prompt is looked for.
        lVenue.recreate(); // as a rotation does
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("the prompt, whose answer went with the old screen, closes", lVenue.get().getSupportFragmentManager().findFragmentByTag("deeplinkDialog"));
    }

    @Test
    public void aLinkToAnUnknownVenueLandsOnNearbyVenuesWithItsReason() throws Exception {
        open("iorder://menuorder?venueId=999&serviceId=1&salesAreaId=201&tableId=2");
        // open has already consumed one start of the nearby list. This next call waits for a
        // further start of it, the one whose screen carries the prompt with the reason.
        NearbyVenueListActivity lNearby = next(NearbyVenueListActivity.class);
        assertEquals("The venue you have selected has not been recognised.|Unfortunately, the venue you have selected has not been recognised.|Cancel|",
                texts(prompt(lNearby)));
    }
}
