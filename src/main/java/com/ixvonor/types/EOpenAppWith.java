package com.ixvonor.types;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixvonor.data.Venue;
import com.obtavo.model.Accessor;
import com.obtavo.txdvenues.NearbyVenueListActivity;
import com.obtavo.txdvenues.VenueActivity;
import com.obtavo.txdvenues.VenueListActivity;
import com.obtavo.util.Util;
import com.alnomex.stylehelper.StyleHelperStyleKeys;

/**
 * The screen the app opens with, as the style's "openAppTo" names it.
 */
public enum EOpenAppWith implements IApiEquivalent {
	FAVOURITES("favourites"),
	NEAREST("nearest"),
	NEARBY("nearby"),
	BROWSE_ALL("browseAll");

	private final String mApiEquivalent;

	EOpenAppWith(final String pApiEquivalent) {
		mApiEquivalent = pApiEquivalent;
	}

	@Override
	public String getApiEquivalent() {
		return mApiEquivalent;
	}

	public static EOpenAppWith getCurrentWayToOpenApp(final Context pContext) {
		return getCurrentWayToOpenApp(pContext, null);
	}

	/**
	 * The value for the given API string, or, when that is null, for the style's setting. An
	 * unknown string gives null.
	 */
	public static EOpenAppWith getCurrentWayToOpenApp(final Context pContext, final String pApiValue) {
		try {
			return Util.getApiEnumForString(EOpenAppWith.class,
					pApiValue != null ? pApiValue : StyleHelperStyleKeys.Companion.getOpenAppWithDefaultSetting());
		} catch (RuntimeException e) {
			return null;
		}
	}

	/**
	 * Opens this way's screen: the most recently visited favourite venue (FAVOURITES) or the
	 * current venue (NEAREST) on the venue screen, the nearby list, or all venues. Without such a
	 * venue the nearby list opens.
	 */
	public void openActivity(final Activity pActivity, final boolean pFinish, final Bundle pBundle) {
		Class<? extends Activity> lActivityClass = NearbyVenueListActivity.class;
		switch (this) {
			case FAVOURITES:
				final Venue lFavourite = Accessor.getCurrent().getMostRecentFavouriteVenue();
				if (lFavourite != null) {
					if (lFavourite.getId() != Accessor.getCurrent().getCurrentVenueId()) {
						Accessor.getCurrent().setCurrentVenue(lFavourite.getId());
					}
					lActivityClass = VenueActivity.class;
				}
				break;
			case NEAREST:
				if (Accessor.getCurrent().getCurrentVenue() != null) {
					lActivityClass = VenueActivity.class;
				}
				break;
			case BROWSE_ALL:
				lActivityClass = VenueListActivity.class;
				break;
			default:
				break;
		}
		final Intent lIntent = new Intent(pActivity, lActivityClass);
		if (pBundle != null) {
			lIntent.putExtras(pBundle);
		}
		pActivity.startActivity(lIntent);
		if (pFinish) {
			pActivity.finish();
		}
	}
}
