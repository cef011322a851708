package com.alnomex.util;

import android.app.Activity;

import com.ixvonor.data.DaoLapse;
import com.ixvonor.data.Venue;
import com.ixvonor.lapsed.constants.VenueCanPlaceOrderRunnable;
import com.obtavo.model.Accessor;

/**
 * Stops products being chosen at a venue that takes no orders from the app.
 */
public final class CanPlaceOrderHelper {

    private CanPlaceOrderHelper() {
    }

    /**
     * True when the current venue takes no orders; the user is then told so (at most once per
     * lapse of VenueCanPlaceOrderRunnable) and the product is not to be opened.
     */
    public static boolean shouldShowProductNotAvailablePrompt(final Activity pActivity) {
        final Venue lVenue = Accessor.getCurrent().getCurrentVenue();
        if (lVenue == null || lVenue.isVenueCanPlaceOrder()) {
            return false;
        }
        DaoLapse.handle(Accessor.getCurrent().getDaoSession(), new VenueCanPlaceOrderRunnable(pActivity, lVenue));
        return true;
    }
}
