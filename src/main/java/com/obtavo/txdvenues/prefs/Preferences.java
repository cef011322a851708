/*
 * Wraps a private SharedPreferences file with typed getters and setters for the venue, sales area
 * and menu ids, sign-in details, device id, loyalty code, service id, additional info and response
 * hashes. Every setter goes through put, which picks the editor method from the value's runtime
 * type and commits synchronously, so a value is written by the time the setter returns. Getters
 * fall back to fixed defaults when a key is absent. The response hashes are kept together as one
 * JSON object string keyed by request hash.
 */
package com.obtavo.txdvenues.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's and the session's settings (chosen venue, sales area and menu, sign-in details,
 * device id, service mode, response hashes), kept in a private preferences file.
 */
public class Preferences {

	/**
	 * Name of the private file; changing it would hide every value already stored under the old
	 * name.
	 */
	private static final String FILE_NAME = "TXDPreferences";

	private static final String KEY_VENUE_ID = "VenueId";
	private static final String KEY_SALES_AREA_ID = "SalesAreaId";
	private static final String KEY_MENU_ID = "MenuId";
	private static final String KEY_EMAIL_ADDRESS = "EmailAddress";
	private static final String KEY_FIRST_NAME = "FirstName";
	private static final String KEY_SURNAME = "Surname";
	private static final String KEY_X_AUTH_TOKEN = "XAuthToken";
	private static final String KEY_IS_SIGNED_IN = "IsSignedIn";
	private static final String KEY_ASKED_FOR_LOCATION_IN_BASKET = "AskedForLocationInBasket";
	private static final String KEY_HAS_ASKED_FOR_AREA_TABLE = "HasAskedForAreaTable";
	private static final String KEY_DEVICE_IDENTIFIER = "DeviceIdentifier";
	private static final String KEY_LOYALTY_CODE = "LoyaltyCode";
	private static final String KEY_SERVICE_ID = "ServiceId";
	private static final String KEY_ADDITIONAL_INFO = "AdditionalInfo";
	private static final String KEY_VALID_ADDITIONAL_INFO = "ValidAdditionalInfo";
	private static final String KEY_IS_MIDDLE_PAYMENT = "IsMiddlePayment";
	/**
	 * Holds a JSON object string that maps request hashes to response hashes.
	 */
	private static final String KEY_API_HASHES = "ApiHashes";

	private final SharedPreferences mPreferences;

	public Preferences(final Context pContext) {
		// MODE_PRIVATE restricts the file to this app.
		mPreferences = pContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	/** The application-wide preferences, which the style library wraps. */
	public static SharedPreferences getApplicationSharedPreferences(final Context pContext) {
		// Unlike the instance methods, this reads the default preferences file, not
		// TXDPreferences.
		return PreferenceManager.getDefaultSharedPreferences(pContext);
	}

	/**
	 * The runtime type chooses the stored type: a Long, Integer or Boolean uses the matching
	 * editor method, and anything else is cast to String. A null therefore reaches putString,
	 * which removes the key, so its getter returns the default again. Reading a key with a getter
	 * of another type throws ClassCastException.
	 */
	private void put(final String pKey, final Object pValue) {
		final SharedPreferences.Editor lEditor = mPreferences.edit();
		if (pValue instanceof Long) lEditor.putLong(pKey, (Long) pValue);
		else if (pValue instanceof Integer) lEditor.putInt(pKey, (Integer) pValue);
		else if (pValue instanceof Boolean) lEditor.putBoolean(pKey, (Boolean) pValue);
		else lEditor.putString(pKey, (String) pValue);
		// commit writes synchronously on the calling thread; its boolean result is ignored.
		lEditor.commit();
	}

	/**
	 * -1 means no venue has been chosen; the sales area id uses the same default.
	 */
	public long getVenueId() { return mPreferences.getLong(KEY_VENUE_ID, -1L); }
	public void setVenueId(final long pVenueId) { put(KEY_VENUE_ID, pVenueId); }

	public long getSalesAreaId() { return mPreferences.getLong(KEY_SALES_AREA_ID, -1L); }
	public void setSalesAreaId(final long pSalesAreaId) { put(KEY_SALES_AREA_ID, pSalesAreaId); }

	/**
	 * Defaults to 0, unlike the venue and sales area ids, which default to -1.
	 */
	public long getMenuId() { return mPreferences.getLong(KEY_MENU_ID, 0L); }
	public void setMenuId(final long pMenuId) { put(KEY_MENU_ID, pMenuId); }

	/**
	 * Email, surname, token and loyalty code default to null, while first name defaults to an
	 * empty string.
	 */
	public String getEmailAddress() { return mPreferences.getString(KEY_EMAIL_ADDRESS, null); }
	public void setEmailAddress(final String pEmailAddress) { put(KEY_EMAIL_ADDRESS, pEmailAddress); }

	public String getFirstName() { return mPreferences.getString(KEY_FIRST_NAME, ""); }
	public void setFirstName(final String pFirstName) { put(KEY_FIRST_NAME, pFirstName); }

	public String getSurname() { return mPreferences.getString(KEY_SURNAME, null); }
	public void setSurname(final String pSurname) { put(KEY_SURNAME, pSurname); }

	public String getXAuthToken() { return mPreferences.getString(KEY_X_AUTH_TOKEN, null); }
	public void setXAuthToken(final String pXAuthToken) { put(KEY_X_AUTH_TOKEN, pXAuthToken); }

	public boolean getIsSignedIn() { return mPreferences.getBoolean(KEY_IS_SIGNED_IN, false); }
	public void setIsSignedIn(final boolean pIsSignedIn) { put(KEY_IS_SIGNED_IN, pIsSignedIn); }

	public boolean getAskedForLocationInBasket() { return mPreferences.getBoolean(KEY_ASKED_FOR_LOCATION_IN_BASKET, false); }
	public void setAskedForLocationInBasket(final boolean pAsked) { put(KEY_ASKED_FOR_LOCATION_IN_BASKET, pAsked); }

	public void setHasAskedForAreaTable(final boolean pAsked) { put(KEY_HAS_ASKED_FOR_AREA_TABLE, pAsked); }

	/** An empty string until Accessor generates and stores one. */
	public String getDeviceIdentifier() { return mPreferences.getString(KEY_DEVICE_IDENTIFIER, ""); }
	public void setDeviceIdentifier(final String pDeviceIdentifier) { put(KEY_DEVICE_IDENTIFIER, pDeviceIdentifier); }

	public String getLoyaltyCode() { return mPreferences.getString(KEY_LOYALTY_CODE, null); }
	public void setLoyaltyCode(final String pLoyaltyCode) { put(KEY_LOYALTY_CODE, pLoyaltyCode); }

	/** -1 until an ordering mode has been chosen. */
	public int getServiceId() { return mPreferences.getInt(KEY_SERVICE_ID, -1); }
	public void setServiceId(final int pServiceId) { put(KEY_SERVICE_ID, pServiceId); }

	public void setAdditionalInfo(final String pAdditionalInfo) { put(KEY_ADDITIONAL_INFO, pAdditionalInfo); }
	public void setValidAdditionalInfo(final String pValidAdditionalInfo) { put(KEY_VALID_ADDITIONAL_INFO, pValidAdditionalInfo); }
	public String getValidAdditionalInfo() { return mPreferences.getString(KEY_VALID_ADDITIONAL_INFO, ""); }

	/** The stored additional info as a JSON array; empty when none or not parseable. */
	public JSONArray getAdditionalInfoJson() {
		try {
			final String lInfo = mPreferences.getString(KEY_ADDITIONAL_INFO, "");
			// An absent value reads as an empty array and an unparseable one is caught, so callers
			// always get an array and never null.
			return lInfo.isEmpty() ? new JSONArray() : new JSONArray(lInfo);
		} catch (JSONException e) {
			return new JSONArray();
		}
	}

	public void setIsMiddlePayment(final boolean pIsMiddlePayment) { put(KEY_IS_MIDDLE_PAYMENT, pIsMiddlePayment); }

	private JSONObject getApiHashes() throws JSONException {
		// Absent hashes read as an empty object; a stored string that is not a JSON object throws
		// JSONException to the caller.
		return new JSONObject(mPreferences.getString(KEY_API_HASHES, "{}"));
	}

	/** The hash of the last response to the request with this hash, or null. */
	public String getApiHash(final String pRequestHash) {
		try {
			// optString with a null fallback returns null for an unknown request hash, and a
			// corrupt store also yields null through the catch.
			return getApiHashes().optString(pRequestHash, null);
		} catch (JSONException e) {
			return null;
		}
	}

	public void setApiHash(final String pRequestHash, final String pResponseHash) throws JSONException {
		// Reads the whole map, adds or replaces one entry and writes it back, e.g. {"a":"x"} plus
		// (b, y) becomes {"a":"x","b":"y"}; a corrupt store throws here instead of being
		// overwritten.
		put(KEY_API_HASHES, getApiHashes().put(pRequestHash, pResponseHash).toString());
	}
}
