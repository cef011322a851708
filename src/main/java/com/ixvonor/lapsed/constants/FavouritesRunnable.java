package com.ixvonor.lapsed.constants;

import android.app.Activity;
import android.content.DialogInterface;

import com.ixvonor.data.DaoLapse;
import com.ixvonor.data.DaoSession;
import com.ixvonor.data.Venue;
import com.ixvonor.utilities.RootDialogHandler;
import com.obtavo.txdvenues.CoreActivity;
import com.obtavo.txdvenues.views.TXDAlertDialogBuilder;
import com.alnomex.stylehelper.StyleHelper;
import com.alnomex.stylehelper.StyleHelperStyleKeys;

import java.util.Locale;

/**
 * Asks whether to make a venue a favourite, at most once a week per venue (DaoLapse) unless the
 * lapse is overridden.
 */
public class FavouritesRunnable implements DaoLapse.LapseRunnable {

	private static final long LAPSE_MILLIS = 7L * 24 * 60 * 60 * 1000;

	private final Activity mActivity;
	private final Venue mVenue;

	public FavouritesRunnable(final Activity pActivity, final Venue pVenue) {
		mActivity = pActivity;
		mVenue = pVenue;
	}

	private static String getKey(final Venue pVenue) {
		return "Favourites/" + pVenue.getId();
	}

	/** Forgets when the venue was last suggested, so it may be suggested again. */
	public static void clear(final DaoSession pDaoSession, final Venue pVenue) {
		pDaoSession.getDaoLapseDao().deleteByKey(getKey(pVenue));
	}

	@Override
	public String getKey() {
		return getKey(mVenue);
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
		if (mVenue.getIsFavourite() || mActivity.isFinishing()) {
			return;
		}
		final String lPhrase = StyleHelperStyleKeys.Companion.getGlobalPluralVenuePhrase().toLowerCase(Locale.ENGLISH);
		final TXDAlertDialogBuilder lBuilder = new TXDAlertDialogBuilder(mActivity);
		lBuilder.setTitle("Add to favourites?")
				.setMessage(String.format("Would you like to add %s to your favourite %s?", mVenue.getName(), lPhrase))
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface pDialog, final int pWhich) {
						onAccepted(mVenue);
					}
				})
				.setNegativeButton("No", null);
		StyleHelper.getInstance().styleAlert(lBuilder);
		RootDialogHandler.getSingleton().show((CoreActivity) mActivity, lBuilder.create());
	}

	/** Called with the venue once the user agreed; subclasses make it a favourite. */
	protected void onAccepted(final Venue pVenue) {
	}
}
