package com.ixvonor.lapsed.constants;

import android.app.Activity;

import com.ixvonor.data.DaoLapse;
import com.ixvonor.data.Venue;
import com.ixvonor.utilities.RootDialogHandler;
import com.obtavo.txdvenues.CoreActivity;
import com.obtavo.txdvenues.views.TXDAlertDialogBuilder;
import com.alnomex.stylehelper.StyleHelper;
import com.alnomex.stylehelper.StyleHelperStyleKeys;

/**
 * Tells the user that a venue takes no orders from the app, at most once an hour per venue; the
 * record is dropped when the app goes to the background, so each return to the app tells again.
 */
public class VenueCanPlaceOrderRunnable implements DaoLapse.LapseRunnable {

	private static final long LAPSE_MILLIS = 60L * 60 * 1000;

	private final Activity mActivity;
	private final Venue mVenue;

	public VenueCanPlaceOrderRunnable(final Activity pActivity, final Venue pVenue) {
		mActivity = pActivity;
		mVenue = pVenue;
	}

	public static String getKey(final Long pVenueId) {
		return "VenueCanPlaceOrder/" + pVenueId;
	}

	@Override
	public String getKey() {
		return getKey(mVenue.getId());
	}

	@Override
	public long getLapseMillis() {
		return LAPSE_MILLIS;
	}

	@Override
	public boolean isOverrideLapse() {
		return false;
	}

	@Override
	public void run() {
		if (mActivity.isFinishing()) {
			return;
		}
		final TXDAlertDialogBuilder lBuilder = new TXDAlertDialogBuilder(mActivity);
		lBuilder.setTitle(StyleHelperStyleKeys.Companion.getVenueCanPlaceOrderDisabledTitle())
				.setMessage(StyleHelperStyleKeys.Companion.getVenueCanPlaceOrderDisabledMessage())
				.setPositiveButton("OK", null);
		StyleHelper.getInstance().styleAlert(lBuilder);
		RootDialogHandler.getSingleton().show((CoreActivity) mActivity, lBuilder.create());
	}
}
