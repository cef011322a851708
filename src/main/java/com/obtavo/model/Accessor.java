/*
 * Keeps app-wide session state for a venue ordering app and routes work to the database,
 * preferences, baskets and the remote API. The selected venue, sales area, menu and ordering mode
 * live in Preferences, and the basket methods pass the sales area id and ordering mode to
 * BasketManager with the DaoSession. fetchJSON wraps fetchJSONRaw, which adds the credentials from
 * createJSONRequestCredentials to the request body, posts it and can log the exchange to a file.
 * Started activities are kept in a list, and lifecycle listeners are told of each change. Location
 * fixes are also received here, and nearby venues are found by sorting stored venues around a
 * location.
 */
package com.obtavo.model;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.location.Location;
import android.location.LocationListener;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.maps.model.LatLng;
import com.ixvonor.api.iOrderClient;
import com.ixvonor.api.response.ApiError;
import com.ixvonor.data.AztecSalesArea;
import com.ixvonor.data.Basket;
import com.ixvonor.data.Basket.EOrderingMode;
import com.ixvonor.data.DaoFilterSetting;
import com.ixvonor.data.DaoFilterSettingDao;
import com.ixvonor.data.DaoSession;
import com.ixvonor.data.DaoVenueMetadata;
import com.ixvonor.data.DaoVenueMetadataDao;
import com.ixvonor.data.Favourite;
import com.ixvonor.data.IBasketableVisitor.Basketable;
import com.ixvonor.data.Menu;
import com.ixvonor.data.MenuDao;
import com.ixvonor.data.OrderItem;
import com.ixvonor.data.Venue;
import com.ixvonor.data.VenueDao;
import com.ixvonor.events.EventUserSignInStateChanged;
import com.ixvonor.global.BasketManager;
import com.ixvonor.services.TXDLoginManager;
import com.obtavo.txdvenues.CoreActivity;
import com.obtavo.txdvenues.NearbyVenueListActivity;
import com.obtavo.txdvenues.R;
import com.obtavo.txdvenues.TXDApplication;
import com.obtavo.txdvenues.prefs.Preferences;
import com.obtavo.util.Http;
import com.obtavo.util.TryResult;
import com.obtavo.util.Util;
import com.alnomex.calls.authentication.LogoutCall;
import com.alnomex.location.LocationHelper;
import com.alnomex.profile.ProfileManager;
import com.alnomex.reward.RewardHelper;
import com.alnomex.termsdialog.mvp.presenter.TermsHelper;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.query.DeleteQuery;
import org.greenrobot.greendao.query.QueryBuilder;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends the generated Accessor and also acts as a LocationListener, so fixes delivered to it
 * update mCurrentLocation and the stored last-update time.
 */
public class Accessor extends com.obtavo.model.generated.Accessor implements LocationListener {
	/**
	 * Problem codes passed to INearestVenueResultListener.onFailure: getClosestVenuesByDistance
	 * reports LOCATION_NOT_FOUND for a null location, and getClosestVenues reports
	 * LOCATION_PERMISSIONS_UNAVAILABLE or LOCATION_MANAGER_UNAVAILABLE.
	 */
	public static final int VENUES_UNAVAILABLE = 1;
	public static final int LOCATION_NOT_FOUND = 0;
	public static final int LOCATION_PERMISSIONS_UNAVAILABLE = 2;
	public static final int LOCATION_MANAGER_UNAVAILABLE = 3;

	public static final double NANO_VALUE_TO_THOUSAND_MILLI = 1000000000.0;
	public static final double MILLI_TO_NANO = 1000000.0;

	public static final int CODE_REQUEST_INTENT_SHARE = 433;

	protected Context _context;
	/**
	 * Created lazily by getPreferences; read it only through that method so it is never null.
	 */
	protected Preferences _Preferences = null;
	/**
	 * Null until setDaoSession is called, and nearly every venue, menu, basket and filter method
	 * dereferences it, so the session must be injected first.
	 */
	protected DaoSession _daoSession = null;
	/**
	 * Returns the preferences, creating them on first use.
	 */
	public Preferences getPreferences() {
		if (_Preferences == null) {
			_Preferences = new Preferences(_context);
		}
		return _Preferences;
	}
	
	
	private boolean showWaitingTime=false;
	/**
	 * Starts at the client default and changes only through setWaitTime; currentWaitTime returns
	 * it.
	 */
	private int mCurrentWaitTime = iOrderClient.DEFAULT_WAIT_TIME;

	/**
	 * Null until the first onLocationChanged call.
	 */
	protected LatLng mCurrentLocation = null;
	/**
	 * Cached result of getCurrentVenue; setting it to null forces the next call to reload by the
	 * venue id stored in preferences.
	 */
	private Venue mCurrentVenue = null;
	/**
	 * Part of the key for every current-basket call, so changing it switches which basket those
	 * calls reach.
	 */
	private EOrderingMode mOrderingMode;
	/**
	 * Guarded by synchronizing on the list itself, and registration methods nest this lock inside
	 * the activity-list lock.
	 */
	private final List<IActivityLifeCycleListener> mActivityLifeCycleListeners;
	/**
	 * Ordered by registration, so the last element is the most recently started activity still
	 * registered.
	 */
	private final List<CoreActivity> mActivityList;
	private final ConnectivityManager mConnectivityManager;

	/**
	 * The id lives in preferences rather than in mCurrentVenue, so it survives process restarts.
	 */
	public long getCurrentVenueId() {
		return getPreferences().getVenueId();
	}

	private final BasketManager mBasketManager;
	private final TermsHelper mTermsHelper;

	public Accessor(Context context) {
		super(context);
		// Must be assigned before initOrderingMode runs, because that call creates Preferences
		// from _context.
		_context = context;
		mActivityList = new ArrayList<>();
		mActivityLifeCycleListeners = new ArrayList<>();
		mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		mBasketManager = new BasketManager();
		mTermsHelper = new TermsHelper();
		initOrderingMode();
		// The terms helper follows activity start/finish events
		getActivityLifeCycleListeners().add(getTermsHelper());
	}

	/**
	 * Baskets are keyed by sales area id and ordering mode; with no sales area selected the id is
	 * -1, so all modes without a sales area share that key.
	 */
	public final Basket getCurrentBasket() {
		return getBasketManager().getBasket(getDaoSession(), getCurrentSalesAreaId(), getOrderingMode());
	}

	public final void clearCurrentBasket() {
		getBasketManager().clearBasket(getDaoSession(), getCurrentSalesAreaId(), getOrderingMode());
	}

	public final void setCurrentBasketResponseItems(final List<Basketable> items) {
		getBasketManager().setCurrentBasketResponseItems(getDaoSession(), getCurrentSalesAreaId(),
				getOrderingMode(), items);
	}

	public final void resetCurrentBasket() {
		getBasketManager().resetBasket(getDaoSession(), getCurrentSalesAreaId(), getOrderingMode());
	}

	public final void resetCurrentBasketResponseItemsCache() {
		getBasketManager().resetCurrentBasketResponseItems(getDaoSession(), getCurrentSalesAreaId(),
				getOrderingMode());
	}

	public final List<Basketable> getCurrentBasketResponseItems() {
		return getBasketManager().getCurrentBasketResponseItems(getDaoSession(), getCurrentSalesAreaId(),
				getOrderingMode());
	}

	/**
	 * Returns -1 when no sales area is selected or its row is missing.
	 */
	public final long getCurrentSalesAreaId() {
		AztecSalesArea lSalesArea = getCurrentSalesArea();
		return (lSalesArea != null ? lSalesArea.getId() : -1l);
	}

	/**
	 * Always uses ORDER_AND_PAY, whatever the current ordering mode is.
	 */
	public final Basket getOrderAndPayBasket(final long pSalesAreaId) {
		return getBasketManager().getBasket(getDaoSession(), pSalesAreaId, EOrderingMode.ORDER_AND_PAY);
	}

	public final String getCurrentTimeSlot() {
		Basket lBasket = getCurrentBasket();
		return (lBasket != null ? lBasket.getTimeSlot() : null);
	}

	/**
	 * Counts filter rows of every mode; the overload below limits the count to one filter mode.
	 */
	public final boolean isFiltersEnabled() {
		return (getCurrent().getDaoSession().getDaoFilterSettingDao().count() > 0);
	}

	public final boolean isFiltersEnabled(Long filterMode) {
		return (getCurrent().getDaoSession().getDaoFilterSettingDao().queryBuilder()
				.where(DaoFilterSettingDao.Properties.FilterMode.eq(filterMode)).count() > 0);
	}

	/**
	 * Queries by id with limit(1), returning the first row or null when none matches.
	 */
	public final Venue getVenueById(final long pVenueId) {
		List<Venue> venues = getCurrent().getDaoSession().getVenueDao().queryBuilder()
				.where(VenueDao.Properties.Id.eq(pVenueId)).limit(1).list();
		if (!venues.isEmpty()) {
			return venues.get(0);
		}
		return null;
	}

	public Venue getCurrentVenue() {
		if (mCurrentVenue == null) {
			// If no row matches the stored id this stays null, and every later call queries again.
			mCurrentVenue = getDaoSession().getVenueDao().loadByRowId(getCurrentVenueId());
		}

		return mCurrentVenue;
	}

	/**
	 * Gets the currently selected sales area.
	 * 
	 * @return The currently selected sales area.
	 */
	public final AztecSalesArea getCurrentSalesArea() {
		// Stored ids of 0 or below, such as the -1 written by setCurrentVenue(long), mean none is
		// selected and return null without a database lookup.
		final long lSalesAreaId = getPreferences().getSalesAreaId();
		if (lSalesAreaId > 0) {
			return getDaoSession().getAztecSalesAreaDao().load(lSalesAreaId);
		}
		return null;
	}

	/**
	 * Resets the currently selected sales area's cached menu contents.
	 */
	public void resetSalesAreaMenus() {
		AztecSalesArea lSalesArea = getCurrentSalesArea();
		if (lSalesArea != null) {
			lSalesArea.resetMenus();
		} else {
			Log.e("TXD/APP", "Attempted to reset the Menus for a null AztecSalesArea reference.");
		}
	}

	/**
	 * Clears or rather "nulls" the current venue portion of the cache.
	 */
	public void clearCurrentVenueCache() {
		// Clears the session's identity scope so later loads read fresh rows, then drops the
		// cached venue.
		getDaoSession().clear();
		mCurrentVenue = null;
	}

	private void setCurrentVenue(Venue pVenue) {
		mCurrentVenue = pVenue;
	}
	
	public final void setCurrentMenuId(final long pMenuId) {
		getPreferences().setMenuId(pMenuId);
	}

	public final long getCurrentMenuId(final CoreActivity pCoreActivity) {
		// Outside the ordering process this reports 0, which getCurrentMenu treats as no menu.
		return (pCoreActivity.isOrderingProcess() ? getPreferences().getMenuId() : 0);
	}


	public final long getCurrentMenuId() {
		return getPreferences().getMenuId();
	}
	

	public final Menu getCurrentMenu(final CoreActivity pCoreActivity) {
		final long lMenuId = getCurrentMenuId(pCoreActivity);
		// Menus are matched on their MenuId column, not their row key; for example, stored id 12
		// in an ordering activity returns the first Menu whose MenuId is 12.
		if (lMenuId > 0) {
			final List<Menu> lMatchingMenuItems = getDaoSession().getMenuDao().queryBuilder()
					.where(MenuDao.Properties.MenuId.eq(lMenuId)).list();
			if (!lMatchingMenuItems.isEmpty()) {
				return lMatchingMenuItems.get(0);
			}
		}
		return null;
	}

	public void setCurrentVenue(final long pVenueId) {
		// Read once before the transaction, so a new row and an updated row both get the same
		// timestamp.
		final long lCurrentTimeMillis = System.currentTimeMillis();
		// Runs in one transaction so the preference resets, basket clear and visit record happen
		// together.
		getDaoSession().runInTx(new Runnable() {
			@Override
			public void run() {
				setCurrentVenue(null);
				getPreferences().setVenueId(pVenueId);
				// Reset before clearCurrentBasket, so that call works on the basket keyed by sales
				// area -1 and the current ordering mode.
				getPreferences().setSalesAreaId(-1l);
				clearCurrentBasket();
				setCurrentMenuId(0);
				// Reloads the cache for the new id before the session is cleared below.
				getCurrentVenue();

				DaoVenueMetadata lVenueMetadata = getDaoSession().getDaoVenueMetadataDao().load(pVenueId);
				if (lVenueMetadata == null) {
					// First visit starts the count at 1; later visits add one, so a venue visited
					// 3 times becomes 4.
					lVenueMetadata = new DaoVenueMetadata(pVenueId, lCurrentTimeMillis, 1);
				} else {
					lVenueMetadata.setLastVisitedMillis(lCurrentTimeMillis);
					lVenueMetadata.setVisitCount(lVenueMetadata.getVisitCount() + 1);
				}
				getDaoSession().getDaoVenueMetadataDao().insertOrReplaceInTx(lVenueMetadata);

				// Clears the identity scope so entities loaded under the previous venue are not
				// reused.
				getDaoSession().clear();
			}
		});
	}

	/**
	 * Three passes: favourite ids, then the venues that still exist for them, then their visit
	 * metadata newest first; returns the venue of the latest visit, or null when no favourite has
	 * metadata.
	 */
	public final Venue getMostRecentFavouriteVenue() {
		final List<Favourite> lFavouritesList = getDaoSession().getFavouriteDao().loadAll();
		List<Long> lIdList = new ArrayList<Long>(lFavouritesList.size());
		for (Favourite favourite : lFavouritesList) {
			// A favourite's own id is used as the venue id.
			lIdList.add(favourite.getId());
		}

		final List<Venue> lFavouriteVenues = getDaoSession().getVenueDao().queryBuilder()
				.where(VenueDao.Properties.Id.in(lIdList)).list();
		lIdList.clear();
		for (Venue lVenue : lFavouriteVenues) {
			lIdList.add(lVenue.getId());
		}

		final List<DaoVenueMetadata> lFavouriteVenuesMetadata = getDaoSession().getDaoVenueMetadataDao().queryBuilder()
				.where(DaoVenueMetadataDao.Properties.VenueId.in(lIdList)).orderDesc(DaoVenueMetadataDao.Properties.LastVisitedMillis).list();
		return (!lFavouriteVenuesMetadata.isEmpty() ? getDaoSession().getVenueDao().loadByRowId(lFavouriteVenuesMetadata.get(0).getVenueId()) : null);
	}

	private void setCurrentVenueId(final long pVenueId) {
		getPreferences().setVenueId(pVenueId);
	}
	
	/**
	 * Returns null both when the request fails and when the response text is not valid JSON.
	 */
	public JSONObject fetchJSON(final long pVenueId, final String pMethod, final HashMap<String, Object> pProperties, String pSuffix) {
		String lResult = null;
		JSONObject lData = null;
		
		try {
			lResult = fetchJSONRaw(pVenueId, pMethod, pProperties, pSuffix);
			if (lResult == null) {
				return null;
			}

			lData = Util.parseJSON(lResult);
			return lData;

		} catch (JSONException e) {
			return null;
		}
	}
	
	public String getAPIUrl() {
		return _context.getResources().getString(R.string.settings_api_url);
	}
	
	/**
	 * Gets the brand token used by the current branded version of the TXD Venues app.
	 * @return The brand token for this branded version of the TXD Venues app.
	 */
	public String getBrandToken() {
		return _context.getResources().getString(R.string.settings_api_brandtoken);
	}
	
	public final boolean hasUserDetails()
	{
		final String lEmailAddress = getCurrent().getPreferences().getEmailAddress();
		final String lUserToken = getCurrent().getPreferences().getXAuthToken();
		// True when either an email address or an auth token is stored and non-empty; both may be
		// present.
		return (lEmailAddress != null && !lEmailAddress.isEmpty() || lUserToken != null && !lUserToken.isEmpty());
	}
	
	public final boolean isSignedIn() {
		return getPreferences().getIsSignedIn();
	}
	
	public final boolean hasAskedForLocationInbasket() {
		return getPreferences().getAskedForLocationInBasket();
	}

	public void logout(CoreActivity activity, boolean shouldCallServer) {
		logout(activity, shouldCallServer, null);
	}

	public void logout(CoreActivity activity, boolean shouldCallServer, ApiError error) {
		// The server call needs an activity, so with a null activity only the local sign-out steps
		// run.
		if (activity != null && shouldCallServer) {
			LogoutCall.logout(activity);
		}
		TXDLoginManager.getInstance().onLogOut(activity);
		if (activity != null) {
			// Broadcast so venue screens refresh after the user's details change.
			final Intent lPersonalInformationChanged = new Intent("android.intent.action.REFRESH_VENUE");
			lPersonalInformationChanged.putExtra("WasSignedUp", true);
			activity.sendBroadcast(lPersonalInformationChanged);
		}
		// Subscribers learn the user is signed out; the passed error, if any, travels with the
		// event.
		EventBus.getDefault().post(new EventUserSignInStateChanged(false, false,  error));
		ProfileManager.getInstance().updateProfileUI();
		RewardHelper.removeAllRewards();
		clearPreviousOrders();
	}

	/**
	 * Deletes every stored OrderItem through each entity's own delete, working from a copy of the
	 * loaded rows.
	 */
	private void clearPreviousOrders() {
		if (getCurrent().getDaoSession().getOrderItemDao() != null) {
			List<OrderItem> list = new ArrayList<OrderItem>();
			list.addAll(getCurrent().getDaoSession().getOrderItemDao().loadAll());
			for (OrderItem entry : list) {
				entry.delete();
			}
		}
	}

	/**
	 * Creates and returns a {@link JSONObject} containing the credentials to be used in a request to the Api.
	 * @return The {@link JSONObject} containing credentials which may optionally be used in a request to the 
	 * Api.
	 * @throws JSONException
	 */
	@Deprecated
	public JSONObject createJSONRequestCredentials() throws JSONException {
		
		JSONObject lCredentials = new JSONObject();
		Preferences prefs = getCurrent().getPreferences();
		Resources r = _context.getResources();
		try {
			lCredentials.put("version", TXDApplication.getVersion(_context));
		} catch (PackageManager.NameNotFoundException e) {
		    Log.e("tag", e.getMessage());
		}
		lCredentials.put("platform", r.getString(R.string.settings_app_platform));

		String lUserDeviceIdentifier = prefs.getDeviceIdentifier();
		if (lUserDeviceIdentifier == null || lUserDeviceIdentifier.equalsIgnoreCase("")) {
			// Generated once and stored, so later requests send the same identifier.
			lUserDeviceIdentifier = UUID.randomUUID().toString();
			prefs.setDeviceIdentifier(lUserDeviceIdentifier);
		}
		lCredentials.put("userDeviceIdentifier", lUserDeviceIdentifier);
		
		String lEmailAddress = prefs.getEmailAddress();
		if (lEmailAddress != null && !lEmailAddress.equalsIgnoreCase("") && getCurrent().getOrderingMode() != EOrderingMode.PAY_MY_BILL) {
			lCredentials.put("userEmailAddress", lEmailAddress);
		}
		
		final String lUserToken = prefs.getXAuthToken();
		if (lUserToken != null && !lUserToken.isEmpty()) {
			lCredentials.put("X-Auth-UserToken", lUserToken);
		}
		
		String lLoyaltyCode = prefs.getLoyaltyCode();
		if (lLoyaltyCode != null && !lLoyaltyCode.equalsIgnoreCase("")) {
			if(getCurrent().getOrderingMode() != EOrderingMode.PAY_MY_BILL)
			{
			}
		} 
		
		return lCredentials;
	}
	
	public final String getLoyaltyCode() {
		return getPreferences().getLoyaltyCode();
	}

	/**
	 * Creates and returns a {@link JSONObject} containing the URL encoded credentials to be used in a request to the Api.
	 * @return The {@link JSONObject} containing credentials which may optionally be used in a request to the 
	 * Api.
	 * @throws JSONException
	 */
	@Deprecated
	public JSONObject createJSONRequestCredentialsURLEncoded() throws JSONException {
		
		JSONObject lCredentials = new JSONObject();
		Preferences prefs = getCurrent().getPreferences();
		Resources r = _context.getResources();
		
		try {
			try {
				lCredentials.put("version", TXDApplication.getVersion(_context));
			} catch (PackageManager.NameNotFoundException e) {
			    Log.e("tag", e.getMessage());
			}
			lCredentials.put("platform", URLEncoder.encode(r.getString(R.string.settings_app_platform), "UTF-8"));

			String lUserDeviceIdentifier = prefs.getDeviceIdentifier();
			if (lUserDeviceIdentifier == null || lUserDeviceIdentifier.equalsIgnoreCase("")) {
				lUserDeviceIdentifier = UUID.randomUUID().toString();
				prefs.setDeviceIdentifier(lUserDeviceIdentifier);
			}
			lCredentials.put("userDeviceIdentifier", URLEncoder.encode(lUserDeviceIdentifier, "UTF-8"));
			
			String lEmailAddress = prefs.getEmailAddress();
			if (lEmailAddress != null && !lEmailAddress.equalsIgnoreCase("") && getCurrent().getOrderingMode() != EOrderingMode.PAY_MY_BILL) {
				lCredentials.put("userEmailAddress", URLEncoder.encode(lEmailAddress, "UTF-8"));
			}
			
			final String lUserToken = prefs.getXAuthToken();
			if (lUserToken != null && !lUserToken.isEmpty()) {
				lCredentials.put("X-Auth-UserToken", URLEncoder.encode(lUserToken, "UTF-8"));
			}
			
			String lLoyaltyCode = prefs.getLoyaltyCode();
			if (lLoyaltyCode != null && !lLoyaltyCode.equalsIgnoreCase("")) {
				if(getCurrent().getOrderingMode() != EOrderingMode.PAY_MY_BILL)
				{
				}
			} 
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
		
		return lCredentials;
	}	
	
	/**
	 * Builds the body from credentials, method, optional venue and site ids, package name and
	 * caller properties, posts it to the API URL plus the optional suffix, and returns the raw
	 * response text or null.
	 */
	public String fetchJSONRaw(final long pVenueId, String pMethod, HashMap<String, Object> pProperties, String pSuffix) {
		final HashMap<String, Object> lRequestData = new HashMap<>();
		final JSONObject lRequest = new JSONObject();
		final JSONObject lData;
		
		try {
			lData = createJSONRequestCredentials();
			lData.put("method", pMethod);
			// -1 means no venue; any other id is sent as both venueId and siteId.
			if (pVenueId != -1) {
				lData.put("venueId", pVenueId);
				lData.put("siteId", pVenueId);
			}
			

			lData.put("bundleIdentifier", _context.getPackageName());
			
			// Caller properties are added last, so a property with the same key replaces a
			// credential or method value.
			if (!(pProperties == null)) {
				Iterator<String> lPropsIterator = pProperties.keySet().iterator();
				while (lPropsIterator.hasNext()) {
					final String lKey = lPropsIterator.next();
					final Object lValue = pProperties.get(lKey);
					lData.put(lKey, lValue);
				}
			}
			
			// The data is wrapped twice: the posted map holds "request" mapped to an object whose
			// own "request" holds the data.
			lRequest.put("request", lData);
			lRequestData.put("request", lRequest);
			
			// Only the method is logged; the request carries the user's credentials
			Log.d("TXD/API", pMethod);
		}
		catch(JSONException ex) {
			ex.printStackTrace();
			return null;
		}


		// The brand token is sent with the post; a null result or a failed attempt both yield
		// null.
		TryResult<String> lResultSet = Http.tryPost(_context, getAPIUrl() + (pSuffix == null ? "" : pSuffix), getBrandToken(), lRequestData);
		if (lResultSet != null && lResultSet.isSuccess()) {
			logCall(pMethod, lRequest, lResultSet.getResult());
			return lResultSet.getResult();
		} else {
			// The failed attempt is still logged, with an empty response.
			logCall(pMethod, lRequest, "");
			return null;
		}
	}
	
	/**
	 * Does nothing unless logWebCalls returns true; otherwise writes request and response as
	 * indented JSON to a log file.
	 */
	protected void logCall(String pMethod, JSONObject lRequest, String pResponse) {
		if (!getCurrent().logWebCalls()) {
			return;
		}

		JSONObject lResponse = null;
		// An empty response is treated as null and shows as "null" in the file; an unparsable one
		// is written as its raw text.
		if (pResponse == null || pResponse.equalsIgnoreCase("")) {
			pResponse = null;
		} else {
			try {
				lResponse = Util.parseJSON(pResponse);	
			} catch (JSONException ex) {
				lResponse = null;
			}
		}
		
		getCurrent().getPreferences();
		final Resources r = _context.getResources();

		// A timestamp keeps one file per call; the menu-pages method uses a fixed name, so each
		// such call overwrites the last.
		String lFileName = "call_" + pMethod + "_" + (new SimpleDateFormat("dd-MM-yyyy_HH-mm-ss", Locale.ENGLISH).format(new Date())) + ".txt";
		if (pMethod.equalsIgnoreCase(r.getString(R.string.settings_api_method_menupages))) {
			lFileName = "call_" + pMethod + ".txt";
		}
		String lContent = "";
		try {
			lContent = String.format("ApiRequest:\r%s\rResult:\r%s", lRequest.toString(3), (lResponse != null ? lResponse.toString(3) : pResponse));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Util.createFileLog(lContent, lFileName);
	}

	@Override
	public void onLocationChanged(Location location) {
		// The stored time records when a fix arrived, not the time of the fix itself.
		mCurrentLocation = new LatLng(location.getLatitude(), location.getLongitude());
		Log.d("API", "location changed");
		setLastLocationUpdateMillis(System.currentTimeMillis());
	}

	@Override
	public void onStatusChanged(String s, int i, Bundle bundle) {
	}

	@Override
	public void onProviderEnabled(String s) {
	}

	@Override
	public void onProviderDisabled(String s) {
	}

	/**
	 * Key under which the last fix time is kept in the default shared preferences.
	 */
	private static final String _LAST_LOCATION_UPDATE_MILLIS_KEY = "AutoGenSync_LastLocationMillis";
	
	public final void setLastLocationUpdateMillis(long pMillis) {
		SharedPreferences.Editor lEditor = PreferenceManager.getDefaultSharedPreferences(mContext).edit();
		lEditor.putLong(_LAST_LOCATION_UPDATE_MILLIS_KEY, pMillis);
		// commit writes synchronously, so the value is on disk when this returns.
		lEditor.commit();
	}
	
	public long getLastLocationUpdateMillis() {
		// Returns 0 when no fix has ever been recorded.
		long lLastLocationUpdateMillis = PreferenceManager.getDefaultSharedPreferences(mContext).getLong(_LAST_LOCATION_UPDATE_MILLIS_KEY, 0);
		Log.d("TXD/API", "Retuning last location update millis");
		return lLastLocationUpdateMillis;
	}
	
	public final Intent getShareIntent(final String pMessage){
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.putExtra(Intent.EXTRA_TEXT, pMessage);
		sendIntent.setType("text/plain");
		// Wraps the plain-text send intent in a chooser so the user picks the target app.
		return Intent.createChooser(sendIntent, "Share");
	}
	
	public final String getGooglePlayStoreUrl(final Activity pActivity) {
		return "https://play.google.com/store/apps/details?id=" + pActivity.getPackageName();
	}
	
	/**
	 * Package names are lowercased before the prefix test, so pPackageName must be lowercase to
	 * match; the first match pins the intent to that package.
	 */
	public final boolean isAppAvailable(final Activity pActivity, final Intent pIntent, final String pPackageName) {
		for (final ResolveInfo lResolveInfo : pActivity.getPackageManager().queryIntentActivities(pIntent, 0)) {

			if (lResolveInfo.activityInfo.packageName.toLowerCase().startsWith(pPackageName)) {
				pIntent.setPackage(lResolveInfo.activityInfo.packageName);
				return true;
			}
		}
		return false;
	}

	/**
	 * Gets the device identifier, generating and storing one if none is valid yet.
	 * @return The device identifier.
	 */
	public final String getDeviceIdentifier() {
		String lUserDeviceIdentifier = getPreferences().getDeviceIdentifier();
		if (!iOrderClient.isValidEntity(lUserDeviceIdentifier)) {
			lUserDeviceIdentifier = UUID.randomUUID().toString();
			getPreferences().setDeviceIdentifier(lUserDeviceIdentifier);
		}
		return lUserDeviceIdentifier;
	}
	
	/**
	 * The finish calls are posted to each activity's UI thread, so they run after this loop and
	 * its lock have ended.
	 */
	public final void finishActivitiesWithin(final List<Class<?>> pActivityClasses) {
		synchronized (getCurrent().getActivityList()) {
			
			final List<CoreActivity> lActivityList = getCurrent().getActivityList();
		
			
			/* We reverse the iteration order since, hypothetically, they might remove themselves. */
			for (int i = lActivityList.size() - 1; i >= 0; i--) {
				final Activity lActivity = lActivityList.get(i);
				if (pActivityClasses.contains(lActivity.getClass())) {
					lActivity.runOnUiThread(new Runnable() {
						public void run() {
							lActivity.finish();
						}
					});
				}
			}
		}
	}
	
	/**
	 * Adds the activity and notifies listeners while holding both locks; a duplicate registration
	 * is logged and notifies nobody.
	 */
	public final void registerActivityDidStart(final CoreActivity pActivity) {
		synchronized (getActivityList()) {
			if (!getActivityList().contains(pActivity)) {
				getActivityList().add(pActivity);
				synchronized (getActivityLifeCycleListeners()) {
					for (IActivityLifeCycleListener lListener : getActivityLifeCycleListeners()) {
						lListener.onActivityStarted(pActivity);
					}
				}
			} else {
				Log.e("TXD/APP", "Attempted to register a CoreActivity that was already registered! " + pActivity.toString() + ".");
			}
		}
	}
	
	/**
	 * Removes the activity and notifies listeners of the finish; an unknown activity is logged and
	 * notifies nobody.
	 */
	public final void registerActivityDidStop(final CoreActivity pActivity) {
		synchronized (getActivityList()) {
			if (getActivityList().contains(pActivity)) {
				getActivityList().remove(pActivity);
				synchronized (getActivityLifeCycleListeners()) {
					for (IActivityLifeCycleListener lListener : getActivityLifeCycleListeners()) {
						lListener.onActivityFinished(pActivity);
					}
				}
			} else {
				Log.e("TXD/APP", "Attempted to unregister a CoreActivity that was already unregistered! " + pActivity.toString() + ".");
			}
		}
	}
	
	public void getClosestVenues(final CoreActivity pCoreActivity, final INearestVenueResultListener pListener, final boolean reset) {
		
		// Both fine and coarse permission are required along with location services; otherwise the
		// listener gets LOCATION_PERMISSIONS_UNAVAILABLE at once.
		if (LocationHelper.Companion.isLocationServicesAvailable(pCoreActivity)
				&& ActivityCompat.checkSelfPermission(pCoreActivity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
				&& ActivityCompat.checkSelfPermission(pCoreActivity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			
			LocationHelper.LocationCallback callback = (location, isNewLocation, isUserHasAlreadyResult, requestCounter, isCachedLocation) ->{

				// A null fix is reported as LOCATION_MANAGER_UNAVAILABLE rather than
				// LOCATION_NOT_FOUND.
				if(location != null) {
					getClosestVenuesByDistance(location, pListener);
				} else {
					pListener.onFailure(LOCATION_MANAGER_UNAVAILABLE);
				}
			};

			LocationHelper.Companion.getLatestLocation(pCoreActivity, callback, false,false, reset);
		} else {
			pListener.onFailure(LOCATION_PERMISSIONS_UNAVAILABLE);
		}
	}
	
	public void getClosestVenuesByDistance(final Location pLocation, final INearestVenueResultListener pListener) {
		
		if (pLocation == null) {
			pListener.onFailure(LOCATION_NOT_FOUND);
			return;
		}

		// Every stored venue is loaded; the same list object given to sortByDistance is passed to
		// the listener, and no return value is used.
		List<Venue> lVenues = getCurrent().getDaoSession().getVenueDao().loadAll();
		
		LocationHelper.Companion.sortByDistance(pLocation.getLatitude(), pLocation.getLongitude(), lVenues, NearbyVenueListActivity.MAX_MILES, NearbyVenueListActivity.MAX_RESULTS);
		pListener.onNearestVenueResult(lVenues);
	}
	
	public final void setOrderingMode(EOrderingMode pOrderingMode)
	{
		mOrderingMode = pOrderingMode;
		// The mode's id is saved so initOrderingMode can restore it after a restart.
		getPreferences().setServiceId(pOrderingMode.getId());
	}

	public final EOrderingMode getOrderingMode()
	{
		return mOrderingMode;
	}	
		
	public final CoreActivity getTopMostActivity() {
		synchronized (getActivityList()) {
			// Returns null when no activity is registered.
			return (!getActivityList().isEmpty() ? getActivityList().get(getActivityList().size() - 1) : null);
		}
	}
	
	/**
	 * Checks if the network is available, or more specifically, if it's possible for data to be streamed. If it is not, and op which attempts to stream data will very probably fail.
	 * 
	 * @return Whether or not we're able to stream data.
	 */
	public final boolean isNetworkAvailable() {
		try {
			// Any exception while querying connectivity reports false.
			final NetworkInfo lActiveNetworkInfo = getConnectivityManager().getActiveNetworkInfo();
			return (lActiveNetworkInfo != null && lActiveNetworkInfo.isConnected()) ? true : false;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	
	/**
	 * Clears the filters for a given filter mode.
	 */
	public void clearFilters(Long filterMode) {
		QueryBuilder<DaoFilterSetting> qb = getCurrent().getDaoSession().queryBuilder(DaoFilterSetting.class);
		qb.where(DaoFilterSettingDao.Properties.FilterMode.eq(filterMode));
	    DeleteQuery<DaoFilterSetting> dq = qb.buildDelete();
	    // Deletes the matching rows without detaching them, so entities already loaded in the
	    // session stay cached.
	    dq.executeDeleteWithoutDetachingEntities();
	}
	
	public void initOrderingMode() {
		final int lServiceId = getPreferences().getServiceId();

		// -1 means no mode was saved and selects ORDER_AND_PAY; a saved id matching no mode leaves
		// mOrderingMode unchanged, which is null during construction.
		if (lServiceId != -1) {
			final EOrderingMode[] values = EOrderingMode.values();
			for (final EOrderingMode lOrderingMode : values) {
				if (lOrderingMode.getId() == lServiceId) {
					mOrderingMode = lOrderingMode;
				}
			}
		} else {
			mOrderingMode = EOrderingMode.ORDER_AND_PAY;
		}
	}

	private final List<CoreActivity> getActivityList() {
		return mActivityList;
	}
	private final ConnectivityManager getConnectivityManager() {
		return mConnectivityManager;
	}

	public int currentWaitTime(){
		return mCurrentWaitTime;
	}
	
	public final List<IActivityLifeCycleListener> getActivityLifeCycleListeners() {
		return mActivityLifeCycleListeners;
	}
	public final BasketManager getBasketManager() {
		return mBasketManager;
	}

	public LatLng getCurrentLocation() {
		return mCurrentLocation;
	}

	public DaoSession getDaoSession() {
		return _daoSession;
	}

	public final TermsHelper getTermsHelper() {
		return mTermsHelper;
	}
	
	public boolean isShowWaitingTime() {
		return showWaitingTime;
	}

	public boolean logWebCalls() {
		// Returning false here means logCall never writes files unless a subclass overrides this.
		return false;
	}

	public void setDaoSession(DaoSession mDaoSession) {
		// Must be called before any method that uses getDaoSession.
		this._daoSession = mDaoSession;
	}

	public void setShowWaitingTime(boolean showWaitingTime){
		this.showWaitingTime=showWaitingTime;
	}
	public void setWaitTime(int pTime){
		// The stored value is what currentWaitTime later returns.
		mCurrentWaitTime=pTime;
	}
	/**
	 * A listener interface which allows a caller to capture when a nearest venue result is available, or if a problem was encountered and such a result could not be acquired.
	 * 
	 */
	public interface INearestVenueResultListener {
		/**
		 * Called when a problem was encountered and a nearest venue result could not be provided.
		 * @param pProblemCode The problem which was encountered. This will be one of the <code>public static final int</code> constants exposed by {@link Accessor}.
		 */
		public abstract void onFailure(final int pProblemCode);
		/**
		 * Called when a nearest venue result has been provided. This is where the list of provided {@link Venue}s can be accessed.
		 * @param pVenues A list of {@link Venue}s, sorted by distance relative to the current location of the device.
		 */
		public abstract void onNearestVenueResult(final List<Venue> pVenues);
	}

	/**
	 * Callbacks run while the activity list and listener list locks are held, so implementations
	 * should not wait on other threads that need them.
	 */
	public interface IActivityLifeCycleListener {
		public abstract void onActivityStarted(final CoreActivity pCoreActivity);
		public abstract void onActivityFinished(final CoreActivity pCoreActivity);
	}
}
