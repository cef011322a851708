package com.ixvonor.services;

import com.obtavo.model.Accessor;
import com.obtavo.txdvenues.CoreActivity;
import com.obtavo.txdvenues.prefs.Preferences;

/**
 * Owns the signed-in user's stored details.
 */
public final class TXDLoginManager {

	private static final TXDLoginManager INSTANCE = new TXDLoginManager();

	private TXDLoginManager() {
	}

	public static TXDLoginManager getInstance() {
		return INSTANCE;
	}

	/** Forgets the user: the token, the signed-in flag and the personal details. */
	public void onLogOut(final CoreActivity pActivity) {
		final Preferences lPreferences = Accessor.getCurrent().getPreferences();
		lPreferences.setXAuthToken(null);
		lPreferences.setIsSignedIn(false);
		lPreferences.setEmailAddress(null);
		lPreferences.setFirstName(null);
		lPreferences.setSurname(null);
		lPreferences.setLoyaltyCode(null);
	}
}
