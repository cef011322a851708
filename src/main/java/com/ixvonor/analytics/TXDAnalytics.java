/*
 * Sends the app's analytics to two back ends at once, a Google Analytics tracker and Firebase
 * Analytics. init creates the one shared instance and getInstance returns it, throwing until init
 * has run, so init must be called first. screenView and logEvent send each hit to both back ends
 * and stop sending after enableAnalytics(false). The search and select-content methods go to
 * Firebase only and ignore that switch. The nested classes hold the screen-name, category and
 * action strings that callers pass in.
 */
package com.ixvonor.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.obtavo.txdvenues.R;

public class TXDAnalytics{

	/**
	 * Set only by init; getInstance reads it without locking.
	 */
	private static TXDAnalytics mInstance;

	/**
	 * Gates only screenView and logEvent; starts true, so tracking is on until
	 * enableAnalytics(false) is called.
	 */
	private boolean mEnabled = true;
	/**
	 * Created lazily by getDefaultTracker, but the constructor calls that method, so it is set
	 * once construction finishes.
	 */
	private Tracker mTracker;
	private FirebaseAnalytics mFirebaseAnalytics;
	/**
	 * Kept so getDefaultTracker can reach GoogleAnalytics and the string resource holding the
	 * tracker id.
	 */
	private Context mContext;

	/**
	 * Each call builds a new instance and replaces the old one, so calling it twice drops the
	 * first instance's tracker and any enabled flag set on it.
	 */
	public static synchronized void init(Context pContext){
		mInstance = new TXDAnalytics(pContext);
	}

	/**
	 * Throws IllegalStateException rather than creating an instance lazily, because construction
	 * needs a Context that only init receives.
	 */
	public static TXDAnalytics getInstance(){
		if(mInstance != null)
			return mInstance;
		throw new IllegalStateException("TXDAnalytics.init must be called before TXDAnalytics.getInstance. Have you called Accessor.init in your applications onCreate?");
	}

	protected TXDAnalytics(Context pContext){
		this.mContext = pContext;
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
		// Built eagerly so the first screenView or logEvent doesn't pay for tracker creation.
		getDefaultTracker();
	}

	/**
	 * synchronized so two threads racing on a null mTracker can't each create a tracker and
	 * overwrite one another.
	 */
	private synchronized Tracker getDefaultTracker() {
		if (mTracker == null) {
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(mContext);
			// The tracker id comes from the settings_analytics_googleua string resource, so a
			// build with a different value reports to a different Google Analytics property.
			mTracker = analytics.newTracker(mContext.getResources().getString(R.string.settings_analytics_googleua));
		}
		return mTracker;
	}

	public void screenView(Activity pActivity, String screenName){
		if(!mEnabled)
			return;
		Tracker t = getDefaultTracker();

		// A screen name set on the Google Analytics tracker stays on it, so it is also attached to
		// later hits from this tracker until the next screenView changes it.
		t.setScreenName(screenName);
		t.send(new HitBuilders.ScreenViewBuilder().
				build());
		// A null class override lets Firebase record the activity's own class name alongside
		// screenName.
		mFirebaseAnalytics.setCurrentScreen(pActivity, screenName,null);
	}

	/**
	 * The same two strings feed both back ends. For example, logEvent(EventCategory.HOMESCREEN,
	 * EventAction.ACTION_BANNER_PRESS_HOME) sends a GA event with category "HomeScreenAction" and
	 * action "home_banner_press". It also logs a Firebase event named "HomeScreenAction", whose
	 * content_type is "HomeScreenAction" and item_name is "home_banner_press".
	 */
	public void logEvent(String category, String action){
		if(!mEnabled)
			return;
		getDefaultTracker().send(new HitBuilders.EventBuilder()
				.setCategory(category)
				.setAction(action)
				.build());

		Bundle bundle = new Bundle();
		bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE,category);
		bundle.putString(FirebaseAnalytics.Param.ITEM_NAME,action);
		// The category doubles as the Firebase event name, so categories must also be valid
		// Firebase event names.
		mFirebaseAnalytics.logEvent(category,bundle);
	}

	/**
	 * Uses Firebase's standard search event with the term as its only parameter; no Google
	 * Analytics hit is sent and mEnabled is not checked.
	 */
	public void  logSearchEvent (String searchTerm){
		Bundle bundle = new Bundle();
		bundle.putString(FirebaseAnalytics.Param.SEARCH_TERM,searchTerm);
		mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SEARCH,bundle);
	}

	/**
	 * Logs Firebase's standard select_content event with type, id and name only; not gated by
	 * mEnabled.
	 */
	public void logSelectedContentEvent(String contentType, String itemId, String itemName){
		Bundle bundle = new Bundle();
		bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE,contentType);
		bundle.putString(FirebaseAnalytics.Param.ITEM_ID,itemId);
		bundle.putString(FirebaseAnalytics.Param.ITEM_NAME,itemName);
		mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT,bundle);
	}

	/**
	 * Same as the three-argument form but adds item_category to the parameters.
	 */
	public void logSelectedContentEvent(String contentType, String itemId, String itemName, String itemCategory){
		Bundle bundle = new Bundle();
		bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE,contentType);
		bundle.putString(FirebaseAnalytics.Param.ITEM_ID,itemId);
		bundle.putString(FirebaseAnalytics.Param.ITEM_NAME,itemName);
		bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY,itemCategory);
		mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT,bundle);
	}


	/**
	 * Only later screenView and logEvent calls see the new value; it isn't persisted, so a new
	 * init resets it to true.
	 */
	public void enableAnalytics(boolean enabled){
		mEnabled = enabled;
	}

	/**
	 * Entries containing %s and %d are String.format patterns and need a string and then an
	 * integer filled in before being passed to screenView, or the raw pattern is reported.
	 * SCREEN_SPECIALPROMO takes only a string.
	 */
	public static class ScreenName{
		public static final String SCREEN_BROWSEVENUESLIST 		= "Browse All Venues - List";
		public static final String SCREEN_BROWSEVENUESMAP 		= "Browse All Venues - Map";
		public static final String SCREEN_AVAILABLEMENUS 		= "Available Menus - %s (%d)";
		public static final String SCREEN_USERSIGNUP			= "User Sign Up";
		public static final String  SCREEN_USERSIGNUPNATIVE     = "User Sign Up Native";
		public static final String SCREEN_USERREGISTERNATIVE    = "User Registration Native";
		public static final String SCREEN_USERLOYALTYBALANCE	= "User Loyalty Balance";
		public static final String SCREEN_USERLOYALTYCARD		= "User Loyalty Card";
		public static final String SCREEN_MENU					= "Menu - %s (%d)";
		public static final String SCREEN_MENUSEARCH			= "Menu Search - %s (%d)";
		public static final String SCREEN_VENUEHOME				= "VenueHomepage - %s (%d)";
		public static final String SCREEN_OPENINGTIMES			= "Opening Times - %s (%d)";
		public static final String SCREEN_TABLESELECT			= "Table Selector - %s (%d)";
		public static final String SCREEN_NEARBYVENUES 			= "Nearby Venues";
		public static final String SCREEN_USERFAVOURITEVENUES 	= "User Favourite Venues";
		public static final String SCREEN_LATESTOFFERSLIST 		= "Latest Offers - %s (%d)";
		public static final String SCREEN_LATESTOFFERDETAIL 	= "Latest Offer Detail - %s (%d)";
		public static final String SCREEN_ABOUTAPP 				= "About App";
		public static final String SCREEN_ABOUTVENUE 			= "About Venue - %s (%d)";
		public static final String SCREEN_PREVIOUSORDERS 		= "User Previous Orders";
		public static final String SCREEN_PREVIOUSORDERDETAIL 	= "User Previous Order Detail";
		public static final String SCREEN_BASKET 				= "Basket - %s (%d)";
		public static final String SCREEN_TIMESLOTS 			= "Select a Timeslot";
		public static final String SCREEN_CARDPAYMENT 			= "Card Payment";
		public static final String SCREEN_CARDPAYMENT_SCAN		= "Card Payment - Scan Card";
		public static final String SCREEN_WEBPAYMENT 			=  "Web Payment";
		public static final String SCREEN_BASKETRESPONSE 		= "Basket Response - %s (%d)";
		public static final String SCREEN_USEREDIT 				= "User Edit Details";
		public static final String SCREEN_SHARE_ORDER 			= "Order Completed - Share Order";
		public static final String SCREEN_REARMENUVIEW			= "Rear Menu - %s (%d)";
		public static final String SCREEN_CHOICESELECTION		= "Choice Selection - %s (%d)";
		public static final String SCREEN_PORTIONSELECTOR		= "Portion Selector - %s (%d)";
		public static final String SCREEN_SPECIALPROMO			= "Special Promotion - %s";
		public static final String SCREEN_PAYMENTOPTIONS		= "Payment Options";
		public static final String SCREEN_VAULTEDCARDS			= "My Payment Methods";
		/**
		 * Protected constructor stops callers outside the package or subclasses from creating
		 * instances of this constant holder.
		 */
		protected ScreenName(){}
	}

	/**
	 * Values passed as logEvent's category, which also becomes the Firebase event name.
	 */
	public static class EventCategory{
		public static final String UI = "UI";
		public static final String APP = "APP";
		public static final String MENUSCREEN = "MenuScreenAction";
		public static final String MENUSSCREEN = "MenusScreenAction";
		public static final String HOMESCREEN = "HomeScreenAction";
		protected EventCategory(){}
	}


	/**
	 * Values passed as logEvent's action, which is also reported to Firebase as item_name.
	 */
	public static class EventAction{
		public static final String ACTION_SIGN_UP = "sign_up";
		public static final String ACTION_SHARE = "share";
		public static final String ACTION_SEARCH_VENUES = "search_venues";
		public static final String ACTION_SEARCH_MENUS = "search_menus";
		public static final String ACTION_APP_OPEN = "app_open";
		public static final String ACTION_BEGIN_CHECKOUT = "begin_checkout";
		public static final String ACTION_ADD_TO_CART = "add_to_cart";
		public static final String ACTION_ADD_PAYMENT_INFO = "add_payment_info";
		public static final String ACTION_SPEND_VIRTUAL_CURRENCY = "spend_virtual_currency";
		public static final String ACTION_VIEW_MENU_GROUP = "view_menu_group";
		public static final String ACTION_VIEW_PORTION = "view_portion";

		public static final String ACTION_FAVOURITE_ENABLE_HOME = "home_favourite_venue_enable";
		public static final String ACTION_FAVOURITE_DISABLE_HOME = "home_favourite_venue_disable";
		public static final String ACTION_BANNER_PRESS_HOME  = "home_banner_press";
		public static final String ACTION_SOCIAL_PRESS_HOME = "home_social_press";

		public static final String ACTION_MENU_BASKET_PRESS = "menu_basket_press";
		public static final String ACTION_MENU_PRESS_BANNER	="menu_banner_press";
		public static final String ACTION_MENU_SEARCH_PRESS	= "menu_search_press";
		public static final String ACTION_MENU_FILTER_PRESS	= "menu_filter_press";


		protected EventAction(){}
	}
}
