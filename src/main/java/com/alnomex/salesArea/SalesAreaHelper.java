/*
 * Static helpers for choosing a sales area. They measure distances and build "x.x mi away" labels,
 * filter items by orderability, recent orders or service mode, decide through SalesAreaVisibility
 * whether the selector should appear, navigate after a choice according to the ordering mode, and
 * build venue and sales-area titles and headlines. Much of the input comes from global state in
 * Accessor.getCurrent(): current location, venue, sales area, DAO session, preferences and
 * ordering mode. Each SalesAreaVisibility constant carries a mutable item.
 * shouldShowSalesAreaSelector clears all of them before choosing one, so the attached item is
 * shared and holds only until the next call.
 */
package com.alnomex.salesArea;

import android.os.Bundle;

import com.google.android.gms.maps.model.LatLng;
import com.ixvonor.data.AztecSalesArea;
import com.ixvonor.data.AztecSalesAreaDao;
import com.ixvonor.data.Basket;
import com.ixvonor.data.SalesAreaLocation;
import com.ixvonor.data.ServiceMode;
import com.ixvonor.data.Venue;
import com.ixvonor.data.VenueDao;
import com.obtavo.model.Accessor;
import com.obtavo.txdvenues.BaseActivity;
import com.alnomex.location.LocationHelper;
import com.alnomex.orderAgain.OrderAgainHelper;
import com.alnomex.salesArea.mvp.interactor.SalesAreaSelectionInteractorImpl;
import com.alnomex.salesArea.mvp.view.adapter.SalesAreaItem;
import com.alnomex.stylehelper.StyleHelper;
import com.alnomex.stylehelper.StyleHelperStyleKeys;
import com.alnomex.timeslotlist.TimeSlotActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Helper class that manipulates sales areas
 */
public class SalesAreaHelper {

	/**
	 * Get the distance from current location
	 *
	 * @param salesAreaLocation A sales area location
	 * @return Double of distance
	 */
	public static double getDistance(SalesAreaLocation salesAreaLocation) {
		return getDistance(salesAreaLocation, Accessor.getCurrent().getCurrentLocation());
	}

	/**
	 * Get the distance from a set point
	 *
	 * @param salesAreaLocation A sales area location
	 * @param latLng            Point to calculate distance from
	 * @return Double of distance
	 */
	public static double getDistance(SalesAreaLocation salesAreaLocation, LatLng latLng) {
		// -1 marks a missing location or point; setDistanceFriendlyName skips items whose distance
		// equals -1.
		double distance = -1;
		if (latLng != null && salesAreaLocation != null) {
			distance = LocationHelper.Companion.getDistance(latLng.latitude, latLng.longitude, salesAreaLocation.getLatitude(), salesAreaLocation.getLongitude(), true);
		}
		return distance;
	}

	/**
	 * Set the distance friendly name (e.g 1.2 mi away)
	 *
	 * @param salesAreaItems sales area items
	 * @param venue          venue
	 */
	public static void setDistanceFriendlyName(List<SalesAreaItem> salesAreaItems, Venue venue) {
		// Labels are written only when some item lies away from the venue. For example, a distance
		// of 2.345 becomes "2.3 mi away " with a trailing space.
		if (shouldDisplayDistanceName(salesAreaItems, venue)) {
			for (SalesAreaItem salesAreaItem : salesAreaItems) {
				if (salesAreaItem.getDistanceFromCurrentLocation() != -1) {
					salesAreaItem.setDistanceText(String.format("%.1f mi", salesAreaItem.getDistanceFromCurrentLocation()) + " away ");
				}
			}
		}
	}

	/**
	 * Should the distance text and distance to sales area be shown
	 *
	 * @param salesAreaItems sales area items
	 * @param venue          venue
	 * @return Boolean of whether distance should be displayed
	 */
	public static boolean shouldDisplayDistanceName(List<SalesAreaItem> salesAreaItems, Venue venue) {
		for (SalesAreaItem salesAreaItem : salesAreaItems) {
			// Compares doubles exactly, so an item counts as elsewhere only if its coordinates
			// differ at all from the venue's. Items without a location are skipped, and an empty
			// list gives false.
			if (salesAreaItem.getLocation() != null && (salesAreaItem.getLocation().getLatitude() != venue.getLatitude() || salesAreaItem.getLocation().getLongitude() != venue.getLongitude())) {
				return true;
			}
		}
		return false;

	}

	/**
	 * Get salesAreaItems that have been ordered previously
	 *
	 * @param salesAreaItems List of sales area items
	 * @return List of sales area with previous orders
	 */
	public static List<SalesAreaItem> getSalesAreaRecentlyOrdered(List<SalesAreaItem> salesAreaItems) {
		List<SalesAreaItem> salesAreaItemsRecentlyOrdered = new ArrayList<>();
		// For each item whose id is in the map of previous orders, the item is given a "Last
		// ordered ..." label and the order time in epoch milliseconds, then added to the result.
		// Input order is kept, and the items are changed in place.
		Map<Long, Date> salesAreaRecentlyOrdered = new HashMap<>(OrderAgainHelper.getAllSalesAreaRecentlyOrdered());

		for (SalesAreaItem salesAreaItem : salesAreaItems) {
			if (salesAreaRecentlyOrdered.containsKey(salesAreaItem.getSalesAreaId())) {
				salesAreaItem.setLastOrdered(getLastOrdered(salesAreaRecentlyOrdered.get(salesAreaItem.getSalesAreaId())));
				salesAreaItem.setLastOrderedTimestamp(salesAreaRecentlyOrdered.get(salesAreaItem.getSalesAreaId()).getTime());
				salesAreaItemsRecentlyOrdered.add(salesAreaItem);
			}
		}

		return salesAreaItemsRecentlyOrdered;
	}

	/**
	 * Prepend the recently ordered string to the sales areas
	 *
	 * @param date date to add to string
	 * @return Recently ordered string - e.g Last ordered today
	 */
	private static String getLastOrdered(Date date) {
		// The relative date text is lowercased so it reads as part of the sentence, e.g. "Last
		// ordered today".
		return "Last ordered " + StyleHelper.getInstance().relativeDateStringForDate(date).toLowerCase();
	}

	/**
	 * Get sales areas that can order
	 *
	 * @param salesAreaItems list of salesarea items
	 * @return Sales areas that can order
	 */
	public static List<SalesAreaItem> getSalesAreaCanOrder(List<SalesAreaItem> salesAreaItems) {
		List<SalesAreaItem> salesAreaItemCanOrder = new ArrayList<>();

		for (SalesAreaItem salesAreaItem : salesAreaItems) {
			if (salesAreaItem.isCanOrder()) {
				salesAreaItemCanOrder.add(salesAreaItem);
			}
		}

		return salesAreaItemCanOrder;
	}

	/**
	 * Get a sales area to display
	 *
	 * @param salesAreaItems List of sales area items
	 * @param serviceModeId  service mode id
	 * @return list of sales area that satisfies the service mode requested
	 */
	public static List<SalesAreaItem> getSalesAreaToDisplay(List<SalesAreaItem> salesAreaItems, long serviceModeId) {
		List<SalesAreaItem> salesAreaItemsToDisplay = new ArrayList<>();

		for (SalesAreaItem salesAreaItem : salesAreaItems) {

			// Items are disabled when they cannot place orders and the mode is not pay-my-bill,
			// and this applies even to items left out of the returned list.
			if (!salesAreaItem.isCanPlaceOrder() && canShowBrowsePrompt(serviceModeId)) {
				salesAreaItem.setDisabled(true);
			}

			if (salesAreaItem.isCanOrder()) {
				// An item is added once for each supported service whose id matches, so a repeated
				// id would add the item twice.
				for (ServiceMode mode : salesAreaItem.getSupportedServices()) {
					if (mode.getId() == serviceModeId) {
						salesAreaItemsToDisplay.add(salesAreaItem);
					}
				}
			}
		}
		return salesAreaItemsToDisplay;
	}

	/**
	 * Should sales area be displayed
	 *
	 * @param serviceModeId id of service selected
	 * @return Show SalesArea selector dialog
	 */
	public static SalesAreaVisibility shouldShowSalesAreaSelector(int serviceModeId) {
		// Uses a fresh interactor's items and the current venue, then applies the list-based
		// overload below.
		SalesAreaSelectionInteractorImpl interactor = new SalesAreaSelectionInteractorImpl();
		List<SalesAreaItem> salesAreaItems = interactor.getSalesAreaItems();
		Venue venue = Accessor.getCurrent().getCurrentVenue();
		return shouldShowSalesAreaSelector(salesAreaItems, venue, serviceModeId);
	}

	public static SalesAreaVisibility shouldShowSalesAreaSelector(List<SalesAreaItem> salesAreaItems, Venue venue, int currentOrderMode) {
		// Enum constants are singletons, so any item attached by an earlier call is cleared before
		// this one decides.
		for (SalesAreaVisibility visibility : SalesAreaVisibility.values()) {
			visibility.setSalesArea(null);
		}
		SalesAreaVisibility salesAreaVisibility = SalesAreaVisibility.FEATURE_UNAVAILABLE;
		List<SalesAreaItem> availableSalesAreas = getAvailableSalesAreas(salesAreaItems);
		// With no orderable areas, or when the venue cannot order, the answer is
		// FEATURE_UNAVAILABLE with no attached item.
		if (availableSalesAreas.size() == 0) {
			return salesAreaVisibility;
		}

		boolean isMultiSalesAreaChoiceAvailable = availableSalesAreas.size() > 1;
		if (venue.getCanOrder()) {
			// Chooses a rule set depending on whether the venue's place-order flag equals the
			// default value.
			return venue.getCanPlaceOrder() == Venue.DEFAULT_VENUE_CAN_PLACE_ORDER ? getSalesAreaVisibilityForVenueCanPlaceOrder(availableSalesAreas, currentOrderMode, isMultiSalesAreaChoiceAvailable) : getSalesAreaVisibilityForVenueCanNOTPlaceOrder(availableSalesAreas, currentOrderMode, isMultiSalesAreaChoiceAvailable);
		}

		return salesAreaVisibility;
	}

	/**
	 * With several areas the answer is SHOW if any area supports the mode, with no item attached.
	 * With one area the answer is DONT_SHOW if it supports the mode, otherwise
	 * FEATURE_UNAVAILABLE. It becomes BROWSE_ONLY when that area cannot place orders, supports the
	 * mode and the mode is not pay-my-bill. The single area is attached in every one-area case.
	 */
	private static SalesAreaVisibility getSalesAreaVisibilityForVenueCanPlaceOrder(List<SalesAreaItem> availableSalesAreas, int serviceMode, boolean isMultiSalesAreaChoiceAvailable) {
		SalesAreaVisibility salesAreaVisibility;
		if (isMultiSalesAreaChoiceAvailable) {
			salesAreaVisibility = ifAnySalesAreaSupportService(availableSalesAreas, serviceMode) ? SalesAreaVisibility.SHOW : SalesAreaVisibility.FEATURE_UNAVAILABLE;
		} else {
			boolean ifSupportCurrentServiceMode = supportServiceMode(availableSalesAreas.get(0), serviceMode);
			salesAreaVisibility = ifSupportCurrentServiceMode ? SalesAreaVisibility.DONT_SHOW : SalesAreaVisibility.FEATURE_UNAVAILABLE;
			if (!availableSalesAreas.get(0).isCanPlaceOrder() && ifSupportCurrentServiceMode && canShowBrowsePrompt(serviceMode)) {
				salesAreaVisibility = SalesAreaVisibility.BROWSE_ONLY;
			}
			salesAreaVisibility.setSalesArea(availableSalesAreas.get(0));
		}

		return salesAreaVisibility;
	}

	/**
	 * Unlike the rule set above, the single area's own place-order flag is not checked. If it
	 * supports the mode, the answer is BROWSE_ONLY, or DONT_SHOW for pay-my-bill. If it does not
	 * support the mode, the answer stays FEATURE_UNAVAILABLE with no item attached.
	 */
	private static SalesAreaVisibility getSalesAreaVisibilityForVenueCanNOTPlaceOrder(List<SalesAreaItem> availableSalesAreas, int serviceMode, boolean multiSalesAreaChoiceAvailable) {
		SalesAreaVisibility salesAreaVisibility = SalesAreaVisibility.FEATURE_UNAVAILABLE;
		if (multiSalesAreaChoiceAvailable) {
			if (ifAnySalesAreaSupportService(availableSalesAreas, serviceMode)) {
				salesAreaVisibility = SalesAreaVisibility.SHOW;
			}
		} else if (ifAnySalesAreaSupportService(availableSalesAreas, serviceMode)) {
			salesAreaVisibility = canShowBrowsePrompt(serviceMode) ? SalesAreaVisibility.BROWSE_ONLY : SalesAreaVisibility.DONT_SHOW;
			salesAreaVisibility.setSalesArea(availableSalesAreas.get(0));
		}

		return salesAreaVisibility;
	}

	private static List<SalesAreaItem> getAvailableSalesAreas(List<SalesAreaItem> salesAreaItems) {
		List<SalesAreaItem> availableSalesAreas = new ArrayList<>();
		for (SalesAreaItem item : salesAreaItems) {
			if (item.isCanOrder()) {
				availableSalesAreas.add(item);
			}
		}

		return availableSalesAreas;
	}

	/**
	 * Applies the same can-order filter as getAvailableSalesAreas to stored AztecSalesArea
	 * records.
	 */
	public static List<AztecSalesArea> getAvailableAztecSalesAreas(List<AztecSalesArea> salesAreaItems) {
		List<AztecSalesArea> availableSalesAreas = new ArrayList<>();
		for (AztecSalesArea item : salesAreaItems) {
			if (item.getCanOrder()) {
				availableSalesAreas.add(item);
			}
		}

		return availableSalesAreas;
	}

	public static String getFullVenueName(Venue venue, String venueName) {
		String fullVenueName = venueName;
		if (venue != null) {
			// Attaches the current DAO session before getSalesAreas so the venue's related sales
			// areas can be loaded through it.
			venue.__setDaoSession(Accessor.getCurrent().getDaoSession());
			// When exactly one sales area can order, the city is appended, e.g. "Name" becomes
			// "Name, City"; otherwise the name is returned unchanged.
			if (getAvailableAztecSalesAreas(venue.getSalesAreas()).size() == 1) {
				fullVenueName = fullVenueName + ", " + venue.getCity();
			}
		}

		return fullVenueName;
	}

	public static boolean canShowBrowsePrompt(long currentSelectedServiceMode) {
		boolean showBrowsePrompt = true;

		// Pay-my-bill is the only mode that turns the browse prompt off.
		if (currentSelectedServiceMode == Basket.EOrderingMode.PAY_MY_BILL.getId()) {
			showBrowsePrompt = false;
		}

		return showBrowsePrompt;
	}

	public static boolean ifAnySalesAreaSupportService(List<SalesAreaItem> salesAreaItems, int serviceMode) {
		for (SalesAreaItem salesAreaItem : salesAreaItems) {
			if (supportServiceMode(salesAreaItem, serviceMode)) {
				return true;
			}
		}

		return false;
	}

	private static boolean supportServiceMode(SalesAreaItem salesAreaItem, int serviceMode) {
		for (ServiceMode mode : salesAreaItem.getSupportedServices()) {
			if (mode.getId() == serviceMode) {
				return true;
			}
		}
		return false;
	}

	public static void redirectFromSalesArea(BaseActivity baseActivity, Basket.EOrderingMode selectedOrderMode) {

		// Clears both additional-info preferences before navigating, whichever mode is chosen.
		Accessor.getCurrent().getPreferences().setAdditionalInfo("");
		Accessor.getCurrent().getPreferences().setValidAdditionalInfo("");

		// Modes without a case here clear the preferences but do not navigate.
		switch (selectedOrderMode) {
			case CLICK_AND_COLLECT:
			case DELIVERY_TO_LOCATION:
				Bundle arguments = new Bundle();
				// Collect and delivery both go to the time-slot screen with the redirect flag set
				// in its arguments.
				arguments.putBoolean(TimeSlotActivity.REDIRECT_TO_MENU_AFTER_TIMESLOT_INTENT_KEY, true);
				baseActivity.openActivity(TimeSlotActivity.class, false,arguments);
				break;

			case ORDER_AND_PAY:
				baseActivity.redirectToMenuSelection();
				break;

			case PAY_MY_BILL:
				baseActivity.redirectToPMB();
				break;
		}

	}

	public static boolean canOrderFromCurrentSalesArea() {
		return Accessor.getCurrent().getCurrentSalesArea() != null && Accessor.getCurrent().getCurrentSalesArea().getCanPlaceOrder();
	}

	public static boolean isMultiSalesArea() {
		if (Accessor.getCurrent().getCurrentVenue() != null && Accessor.getCurrent().getCurrentVenue().getSalesAreas() != null) {
			if (getAvailableAztecSalesAreas(Accessor.getCurrent().getCurrentVenue().getSalesAreas()).size() > 1) {
				return true;
			}
		}
		return false;
	}

	public static String getVenueSalesAreaTitle(Venue venue, Basket basket) {
		String title = null;
		if (venue != null) {
			// Loads the venue again by id from the DAO to read its sales areas. When exactly one
			// of them can order, the title is just the venue name.
			Venue realVenue = Accessor.getCurrent().getDaoSession().getVenueDao().queryBuilder().where(VenueDao.Properties.Id.eq(venue.getId())).unique();
			if (realVenue != null) {
				if (realVenue.getSalesAreas() != null && getAvailableAztecSalesAreas(realVenue.getSalesAreas()).size() == 1) {
					title = venue != null ? venue.getName() : "";
					return title;
				}
			}
		}
		// Otherwise the basket's friendly sales-area name is used; if it is null or empty, the
		// display name of the stored sales area with the basket's id is used instead, and the
		// result is formatted together with the venue name, city and county.
		String titlePart2 = basket.getOrderSalesAreaFriendlyName();
		if(titlePart2 == null || titlePart2.length() == 0) {
			AztecSalesArea aztecSalesArea = Accessor.getCurrent().getDaoSession().getAztecSalesAreaDao().queryBuilder().where(AztecSalesAreaDao.Properties.Id.eq(basket.getSalesAreaId())).unique();
			if(aztecSalesArea != null) {
				titlePart2 = aztecSalesArea.getDisplayName();
			}
		}
		title = StyleHelper.getInstance().getTitleInSalesAreaFormat(StyleHelperStyleKeys.Companion.getVenueSalesAreaFormat(), titlePart2, venue.getName(), venue.getCity(),venue.getCounty());

		return title;
	}

	public static  SalesAreaItem getSalesAreaItem(AztecSalesArea aztecSalesArea) {
		SalesAreaItem salesAreaItem = new SalesAreaItem();
		salesAreaItem.setName(aztecSalesArea.getDisplayName());
		// Only the first location is used, and an item without locations keeps no location, so
		// getDistance returns -1 for it.
		if (aztecSalesArea.getLocations() != null && aztecSalesArea.getLocations().size() > 0) {
			salesAreaItem.setLocation(aztecSalesArea.getLocations().get(0));
		}
		return salesAreaItem;
	}

	/**
	 * @return - Get Sales areas title for the current ordering mode
	 */
	public static String getSalesAreaTitle() {
		String salesAreaTitle = "";
		// Order-and-pay and pay-my-bill share the at-table phrase, and any mode not listed gives
		// an empty title.
		switch (Accessor.getCurrent().getOrderingMode()) {
			case ORDER_AND_PAY:
			case PAY_MY_BILL:
				salesAreaTitle = StyleHelperStyleKeys.Companion.getVenueSalesAreaAtTableHeadlinePhrase();
				break;
			case CLICK_AND_COLLECT:
				salesAreaTitle = StyleHelperStyleKeys.Companion.getVenueSalesAreaCollectHeadlinePhrase();
				break;
			case DELIVERY_TO_LOCATION:
				salesAreaTitle = StyleHelperStyleKeys.Companion.getVenueSalesAreaDeliveryHeadlinePhrase();
				break;
		}
		return salesAreaTitle;
	}

	/**
	 * @return - Retrieves Sales Area Subtitle phrase
	 */
	public static String getSalesAreaSubtitle() {
		String salesAreaSubtitle = "";
		switch (Accessor.getCurrent().getOrderingMode()) {
			case ORDER_AND_PAY:
			case PAY_MY_BILL:
				salesAreaSubtitle = StyleHelperStyleKeys.Companion.getVenueSalesAreaAtTableSubtitlePhrase();
				break;
			case CLICK_AND_COLLECT:
				salesAreaSubtitle = StyleHelperStyleKeys.Companion.getVenueSalesAreaCollectSubtitlePhrase();
				break;
			case DELIVERY_TO_LOCATION:
				salesAreaSubtitle = StyleHelperStyleKeys.Companion.getVenueSalesAreaDeliverySubtitlePhrase();
				break;
		}
		// Unlike getSalesAreaTitle, the subtitle is passed through venue dynamic-marker
		// substitution before it is returned.
		return StyleHelper.getInstance().getTextWithVenueDynamicMarkers(salesAreaSubtitle);

	}

	/**
	 * The decision returned by shouldShowSalesAreaSelector. In some outcomes it also carries the
	 * single chosen item through getSalesArea, which returns null when no item was attached.
	 */
	public enum SalesAreaVisibility {
		SHOW, DONT_SHOW, FEATURE_UNAVAILABLE, BROWSE_ONLY;

		private SalesAreaItem salesAreaItem;

		public SalesAreaItem getSalesArea() {
			return salesAreaItem;
		}

		public void setSalesArea(SalesAreaItem salesAreaItem) {
			this.salesAreaItem = salesAreaItem;
		}
	}
}
