package com.obtavo.txdvenues.prefs;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.text.Spanned;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import com.ixvonor.api.response.ApiError;
import com.ixvonor.data.City;
import com.ixvonor.data.Country;
import com.ixvonor.data.CountryDao;
import com.ixvonor.data.County;
import com.ixvonor.data.ServiceMode;
import com.ixvonor.data.Venue;
import com.ixvonor.data.VenueDao;
import com.obtavo.model.Accessor;
import com.obtavo.util.Util;
import com.alnomex.filtering.FilterHelper;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;
import org.json.JSONException;
import org.json.JSONObject;

public class StyleHelper {

    public interface OnStyleFinderCompletionListener {
        void onStyleFinderCompletionListener(JSONObject style, ApiError error);
    }

    public interface IStylizer<T> {
        T stylize(T element);
    }

    public interface ISpannableListener {
        void onSpannableCreated(Spanned string);
    }

    /**
     * <pre>
     *     Get Parsed Filtered City List.
     *     ---------------------------
     * </pre>
     *
     * @param restrictions filter restrictions
     * @param filters      filter filters
     * @return filter city list
     */
    public final List<City> getFilteredCities(List<ServiceMode> restrictions, Map<Long, List<Long>> filters, String countryCode) {
        // The full city list is loaded before the restriction check because it is also the
        // unfiltered result.
        List<City> cities = Accessor.getCurrent().getDaoSession().getCityDao().loadAll();
        if (restrictions == null || restrictions.size() == 0 || filters == null || filters.size() == 0) {
            return cities;
        }

        // When no venue passes the filters, every city is returned rather than none.
        // getFilteredVenues does the opposite and returns an empty list.
        List<Venue> venues = getFilteredVenue(restrictions, filters, countryCode);
        ArrayList<City> result = new ArrayList<>();
        if (venues.size() > 0) {
            for (City e : cities) {
                for (Venue v : e.getVenues()) {
                    // contains() uses Venue.equals and scans the whole filtered list for every
                    // venue of every city.
                    if (venues.contains(v)) {
                        result.add(e);
                        break;
                    }
                }
            }
        } else {
            result.addAll(cities);
        }
        return result;
    }

    /**
     * <pre>
     *     Get Parsed All City List.
     *     ---------------------------
     * </pre>
     *
     * @return all cities
     */
    public final List<City> getAllCities() {
        return Accessor.getCurrent().getDaoSession().getCityDao().loadAll();
    }

    /**
     * <pre>
     *     Get Filtered Venue List By City
     *     ---------------------------
     * </pre>
     *
     * @param restrictions filter restrictions
     * @param filters      filter filters
     * @param venueList    venue list
     * @param countryCode  country code
     * @return filter venues
     */
    public final List<Venue> getFilteredVenues(List<ServiceMode> restrictions, Map<Long, List<Long>> filters, List<Venue> venueList, String countryCode) {
        // The caller's list is returned as is, not a copy, when there is nothing to filter by.
        if (restrictions == null || restrictions.size() == 0 || filters == null || filters.size() == 0) {
            return venueList;
        }

        // Unlike the city and county lookups, an empty filtered set gives an empty result here.
        // The result keeps the order of venueList.
        List<Venue> venues = getFilteredVenue(restrictions, filters, countryCode);
        ArrayList<Venue> result = new ArrayList<>();
        for (Venue e : venueList) {
            if (venues.contains(e)) {
                result.add(e);
            }
        }
        return result;
    }

    /**
     * <pre>
     *     Get Parsed Filtered Venue List.
     *     ---------------------------
     * </pre>
     *
     * @param restrictions filter restrictions by service mode
     * @param filters filter by filters
     * @param countryCode - two letter code for destination country
     * @return filter list of venue
     */
    private List<Venue> getFilteredVenue(List<ServiceMode> restrictions, Map<Long, List<Long>> filters, String countryCode) {
        List<Venue> venues = new ArrayList<>();
        // Callers check for null themselves, so this guard only matters for a direct call. Empty
        // lists and maps still reach the query.
        if (restrictions == null || filters == null) {
            return venues;
        }
        // Only venues with both coordinates can match, so a venue missing either is never counted
        // by the city, county or venue filters.
        QueryBuilder<Venue> builder = Accessor.getCurrent().getDaoSession().getVenueDao().queryBuilder()
                .where(VenueDao.Properties.Latitude.isNotNull())
                .where(VenueDao.Properties.Longitude.isNotNull());

        // A null or empty country code applies no country restriction.
        if (countryCode != null && countryCode.length() > 0) {
            builder = builder.where(VenueDao.Properties.CountryCode.eq(countryCode));
        }

        FilterHelper.applyFilters(builder, restrictions, filters);

        venues.addAll(builder.list());
        return venues;
    }

    /**
     * <pre>
     *     Get Parsed Filtered County List.
     *     ---------------------------
     * </pre>
     *
     * @param restrictions filter restrictions
     * @param filters      filter filters
     * @return filter county list
     */
    public final List<County> getFilteredCounties(List<ServiceMode> restrictions, Map<Long, List<Long>> filters, String countryCode) {
        List<County> counties = Accessor.getCurrent().getDaoSession().getCountyDao().loadAll();

        if (restrictions == null || restrictions.size() == 0 || filters == null || filters.size() == 0) {
            return counties;
        }

        // Same rule as getFilteredCities: no matching venue means every county is returned.
        List<Venue> venues = getFilteredVenue(restrictions, filters, countryCode);
        ArrayList<County> result = new ArrayList<>();
        if (venues.size() > 0) {
            for (County e : counties) {
                for (Venue v : e.getVenues()) {
                    if (venues.contains(v)) {
                        result.add(e);
                        break;
                    }
                }
            }
        } else {
            result.addAll(counties);
        }
        return result;
    }

    /**
     * <pre>
     *     Sort Venues
     *     ---------------------------
     * </pre>
     *
     * @param venueDao venues DAO to fetch and sort
     * @return sorted venues {@link List<Venue>}
     */
    public final List<Venue> getSortedVenues(AbstractDao<Venue, Long> venueDao) {
        return getFilteredSortedVenues(venueDao, null, null);
    }

    /**
     * <pre>
     *     Sort Filtered Venues
     *     ---------------------------
     * </pre>
     */
    public final List<Venue> getFilteredSortedVenues(AbstractDao<Venue, Long> venueDao, List<ServiceMode> restrictions, Map<Long, List<Long>> filters) {
        QueryBuilder<Venue> builder = venueDao.queryBuilder();

        // Empty restrictions or filters are still passed to FilterHelper; only null skips
        // filtering.
        if (restrictions != null && filters != null) {
            FilterHelper.applyFilters(builder, restrictions, filters);
        }

        // Order clauses are applied in the order they are added, so this coming-soon direction
        // takes precedence over the clauses added below.
        if (StyleHelper.getInstance().getShowComingSoonVenuesFirst()) {
            builder.orderDesc(VenueDao.Properties.IsComingSoon);
        } else {
            builder.orderAsc(VenueDao.Properties.IsComingSoon);
        }

        // With grouping, venues are ordered by county and then by name within each coming-soon
        // block; without it, by name only.
        if (getVenuesUseGrouping()) {
            builder.orderAsc(VenueDao.Properties.IsComingSoon, VenueDao.Properties.County, VenueDao.Properties.Name);
        } else {
            builder.orderAsc(VenueDao.Properties.Name);
        }
        return builder.list();
    }

    /**
     * <pre>
     *     Sort Countries
     *     ---------------------------
     * </pre>
     *
     * @param countryDao countries DAO to fetch and sort
     * @return sorted countries {@link List<Country>}
     */
    public final List<Country> getSortedCountres(AbstractDao<Country, String> countryDao) {
        return getFilteredSortedCountres(countryDao, null, null);
    }

    /**
     * <pre>
     *     Sort Filtered Countries
     *     ---------------------------
     * </pre>
     */
    public final List<Country> getFilteredSortedCountres(AbstractDao<Country, String> countryDao, List<ServiceMode> restrictions, Map<Long, List<Long>> filters) {
        QueryBuilder<Country> builder = countryDao.queryBuilder();

        // The result below keeps this country-code order because countries are copied in query
        // order.
        builder.orderAsc(CountryDao.Properties.CountryCode);

        ArrayList<Venue> venues = new ArrayList<>();

        // This venue query has no coordinate or country-code condition, unlike getFilteredVenue,
        // so venues without coordinates can still qualify a country.
        if (restrictions != null && filters != null) {
            QueryBuilder<Venue> vb = Accessor.getCurrent().getDaoSession().getVenueDao().queryBuilder();
            FilterHelper.applyFilters(vb, restrictions, filters);
            venues.addAll(vb.list());
        }

        List<Country> countries = builder.list();
        List<Country> result = new ArrayList<>();
        // If no venue matches, or no filtering was requested, every country is returned.
        if (venues.size() > 0) {
            for (Country e : countries) {
                for (Venue v : e.getVenues()) {
                    if (venues.contains(v)) {
                        result.add(e);
                        break;
                    }
                }
            }
        } else {
            result.addAll(countries);
        }
        return result;
    }

    /**
     * <pre>
     *     Performs style handler operations using the JSONObject retrieved from the API.
     *     ---------------------------
     * </pre>
     *
     * @param jsonObject The API object holding the style node.
     * @param isLoggedIn Flag to check if the user is logged in.
     * @param isGuestMode Flag to check if the user is a logged in guest (not registered)
     */
    public static final void parseJsonStyle(JSONObject jsonObject, boolean isLoggedIn, boolean isGuestMode, SharedPreferences.Editor editor) throws JSONException {

        // If the response has no "style" node, nothing in the editor changes. Each section below
        // has its own try block, so a malformed section is logged and skipped without stopping the
        // sections after it.
        if (jsonObject.has("style")) { //Root

            JSONObject styles = jsonObject.getJSONObject("style");

            if (styles.has("global")) {
                try {
                    onHandleGlobal(styles.getJSONObject("global"), editor);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (styles.has("basket")) {
                try {
                    handleBasketFromJSONObject(styles.getJSONObject("basket"), editor);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (styles.has("vouchering")) {

                // Each vouchering text starts from a default that is kept when its sub-node or
                // "title" is missing.
                String callToActionTitle = "Add Voucher Code";
                try {
                    JSONObject calltoAction = styles.getJSONObject("vouchering").getJSONObject("voucherCallToAction");
                    callToActionTitle = calltoAction.getString("title");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                /*
                    voucherSupportingText -> title
                */
                String voucherSupportingText = "";
                try {
                    JSONObject supportingText = styles.getJSONObject("vouchering").getJSONObject("voucherSupportingText");
                    voucherSupportingText = supportingText.getString("title");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                /*
                    voucherButton -> title
                */
                String voucherButtonTitle = "Apply Code";
                try {
                    JSONObject supportingText = styles.getJSONObject("vouchering").getJSONObject("voucherButton");
                    voucherButtonTitle = supportingText.getString("title");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                /*
                    voucherLabel -> title
                */
                String voucherLabelTitle = "Voucher Code";
                try {
                    JSONObject supportingText = styles.getJSONObject("vouchering").getJSONObject("voucherLabel");
                    voucherLabelTitle = supportingText.getString("title");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                /*
                    voucherPlaceholder -> title
                */
                String voucherPlaceholderTitle = "Voucher Code";
                try {
                    JSONObject supportingText = styles.getJSONObject("vouchering").getJSONObject("voucherPlaceholder");
                    voucherPlaceholderTitle = supportingText.getString("title");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                boolean supportsVouchers = false;
                try {
                    JSONObject supportingFlag = styles.getJSONObject("vouchering");
                    // Only the integer 1 enables vouchers. Any other number, or a missing flag,
                    // stores false.
                    supportsVouchers = (supportingFlag.getInt("supportsVouchers") == 1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // All six vouchering values are written whenever the "vouchering" node exists, so
                // stale values are replaced by the defaults.
                editor.putString("VoucheringCallToActionTitle", callToActionTitle).commit();
                editor.putString("VoucheringSupportingTextTitle", voucherSupportingText).commit();
                editor.putString("VoucheringButtonTitle", voucherButtonTitle).commit();
                editor.putString("VoucheringLabelTitle", voucherLabelTitle).commit();
                editor.putString("VoucheringPlaceHolderTitle", voucherPlaceholderTitle).commit();
                editor.putBoolean("VoucheringFlagSupported", supportsVouchers).commit();
            }

            if (styles.has("loyaltyBalance")) {
                try {
                    handleLoyaltyBalanceFromJSONObject(styles.getJSONObject("loyaltyBalance"), editor);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // When a section is absent, its keys are reset here so values from an earlier
                // response are not kept. Sections with no else branch keep their previously stored
                // values.
                editor.putBoolean("LoyaltyBalanceIsShowPoints", false).commit();
                editor.putBoolean("LoyaltyBalanceIsShowBalance", false).commit();
                editor.remove("loyaltyPointsPhrase").commit();
                editor.remove("supportsRewardRedemptions").commit();
            }

            if (styles.has("loyaltyRewards")) {
                try {
                    handleLoyaltyRewardsFromJSONObject(styles.getJSONObject("loyaltyRewards"), editor);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                editor.remove("loyaltyRewardsTitleText").commit();
                editor.remove("loyaltyRewardsButtonText").commit();
                editor.remove("loyaltyRewardsLinkAccountTitle").commit();
                editor.remove("showsResetPINOption");
            }
				
            if (styles.has("giftCard")) {
                try {
                    handleGiftCardFromJSONObject(styles.getJSONObject("giftCard"), editor);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                editor.remove("callToActionTitle").commit();
                editor.remove("redeemButtonTitle").commit();
                editor.remove("giftCardPhrase").commit();
                editor.remove("redeemCardImage").commit();
                editor.remove("redeemSupportingText").commit();

            }

            if (styles.has("bar")) {
                try {
                    handleNavigationBarStyleFromJSONObject(styles.getJSONObject("bar"), editor);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (styles.has("rearMenu")) {
                try {
                    handleRearMenuStyleFromJSONObject(styles.getJSONObject("rearMenu"), editor);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (styles.has("chargeToRoom")) {
                try {
                    onHandleChargeToRoom(styles.getJSONObject("chargeToRoom"), editor);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                removeAllChargeToRoomStyles(editor);
            }

            if (styles.has("calories")) {
                try {
                    onHandleCalories(styles.getJSONObject("calories"), editor);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                removeCaloriesStyles(editor);
            }

            if (styles.has("refreshControl")) {
                try {
                    handleRefreshControlStyleFromJSONObject(styles.getJSONObject("refreshControl"), editor);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (styles.has("view")) {
                try {
                    handleViewStyleFromJSONObject(styles.getJSONObject("view"), editor);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (styles.has("tableView")) {
                try {
                    handleTableViewStyleFromJSONObject(styles.getJSONObject("tableView"), editor);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (styles.has("notification")) {
                try {
                    handleNotificationStyleFromJSONObject(styles.getJSONObject("notification"), editor);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (styles.has("button")) {
                try {
                    handleButtonStyleFromJSONObject(styles.getJSONObject("button"), editor);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (styles.has("emptyView")) {
                try {
                    handleEmptyViewStyleFromJSONObject(styles.getJSONObject("emptyView"), editor);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (styles.has("clickAndCollect")) {
                try {
                    //set the clickAndCollect timeslot heading
                    JSONObject clickAndCollect = styles.getJSONObject("clickAndCollect");

                    // A missing "supportingText" object throws and stores nothing; only a missing
                    // title falls back to "Timeslot".
                    String heading = clickAndCollect.getJSONObject("supportingText").optString("title","Timeslot");
                    editor.putString("TimeslotFriendlyNameKey",heading).commit();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (styles.has("loyaltyCard")) {
                try {
                    handleLoyaltyCardStyleFromJSONObject(styles.getJSONObject("loyaltyCard"), editor);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (styles.has("nearbyVenues")) {
                try {
                    handleNearbyVenuesStyleFromJSONObject(styles.getJSONObject("nearbyVenues"), editor);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (styles.has("home")) {
                try {
                    handleHomeStyleFromJSONObject(styles.getJSONObject("home"), editor);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Banner keys are cleared on a parse failure as well as on absence, so
                    // half-written home data is not left behind.
                    removeAllHomeBannersKeys(editor);
                }
            } else {
                removeAllHomeBannersKeys(editor);
            }

            if (styles.has("openingTimes")) {
                try {
                    handleOpeningTimesStyleFromJSONObject(styles.getJSONObject("openingTimes"), editor);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (styles.has("ordering")) {
                try {
                    handleOrderingStyleFromJSONObject(styles.getJSONObject("ordering"), editor);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (styles.has("typography")) {
                try {
                    handleTypographyStyleFromJSONObject(styles.getJSONObject("typography"), editor);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (styles.has("card")) {
                try {
                    handleCardStyleFromJSONObject(styles.getJSONObject("card"), editor);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (styles.has("myOrders")) {
                try {
                    handleMyOrderScreenStyleFromJSONObject(styles.getJSONObject("myOrders"), editor);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                editor.remove("splitPaypalVisible").commit();
            }

            if (styles.has("browseVenues")) {
                try {
                    handleBrowseVenuesStyleFromJSONObject(styles.getJSONObject("browseVenues"), editor);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (styles.has("login")) {
                try {
                    // Only JSONException is caught here, so any other exception from the login
                    // handler propagates to the caller.
                    getLoginStyle(styles.getJSONObject("login"), isLoggedIn, isGuestMode, editor);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // A missing login node is only logged. No login keys are changed.
                Log.e("TXD/API", "Missing login node.");
            }

            if (styles.has("additionalInformation")) {
                try {
                    handleAdditionalInformationStyleFromJSONObject(styles.getJSONObject("additionalInformation"), editor);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (styles.has("deliveryToLocation")) {
                try {
                    handleDeliveryToLocationStyleFromJSONObject(styles.getJSONObject("deliveryToLocation"), editor);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                editor.remove("AdditionalInformationdeliveryTimePhrase").commit();
                editor.remove("AdditionalInformationorderInformationPhrase").commit();
            }

            if (styles.has("deleteAccount")) {
                try {
                    handleDeleteAccountStyleFromJSONObject(styles.getJSONObject("deleteAccount"), editor);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                editor.remove("DeleteAccountConfirmationTitlePhraseKey").commit();
                editor.remove("DeleteAccountConfirmationSupportTextPhraseKey").commit();
                editor.remove("DeleteAccountSupportTextPhraseKey").commit();
            }

        }
    }

    public TransitionDrawable getErrorAnimation(int duration) {

        // The transition runs from the normal row background to the error colour.
        ColorDrawable[] color = {new ColorDrawable(Util.findColor(getInstance().getListViewRowBackgroundColor())), new ColorDrawable(getErrorColor())};
        TransitionDrawable transitionDrawable = new TransitionDrawable(color);
        // The transition starts at once, so the returned drawable is already animating when it is
        // attached.
        transitionDrawable.startTransition(duration);
        return transitionDrawable;
    }

    private int getErrorColor() {
        String errorBackground = getInstance().getViewErrorBackgroundColor();

        int backgroundColour = Util.findColor(errorBackground);
        // A transparent result is kept only when the configured value is literally "transparent".
        // Any other value that yields transparent is replaced by the default error colour.
        if (backgroundColour == Color.TRANSPARENT) {

            if (getInstance().getViewErrorBackgroundColor().equalsIgnoreCase("transparent")) {
                backgroundColour = Color.TRANSPARENT;
            } else {
                String staticBackground = getInstance().getDefaultErrorBackgroundColor();
                backgroundColour = Util.findColor(staticBackground);
            }

        }
        return backgroundColour;
    }

    /**
     * <pre>
     *     Applies a bold, black, 14sp text style to the given text view.
     *     ---------------------------
     * </pre>
     *
     * @param textView The view to be styled.
     */
    public void styleBoldTextView(TextView textView) {
        textView.setTypeface(null, Typeface.BOLD);
        textView.setTextSize(14);
        textView.setTextColor(Color.BLACK);
    }

    /**
     * <pre>
     *     Returns a relative string for the date:
     *     Returns Today, Yesterday, 1, 2 ,3 ,4 5 days ago and beyond.
     *     ---------------------------
     * </pre>
     *
     * @return relative date string, or an empty string for a null date.
     */
    public String relativeDateStringForDate(Date date) {
        String relativeDateString = "";

        if (date != null) {
            // The device's 24-hour setting picks "HH:mm" or "h:mm a" for the Today and Yesterday
            // strings. Locale.UK fixes the AM/PM text whatever the device locale.
            boolean is24h = android.text.format.DateFormat.is24HourFormat(getInstance()._context);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            Calendar now = Calendar.getInstance();
            long delta = now.getTimeInMillis() - date.getTime();

            int yearDiff = now.get(Calendar.YEAR) - cal.get(Calendar.YEAR);
            int monthDiff = now.get(Calendar.MONTH) - cal.get(Calendar.MONTH);
            // Month and week differences wrap within one year. For example, November to February
            // gives 1 - 10 = -9, then +12 = 3 months.
            if (monthDiff < 0)
                monthDiff += 12;
            int weekDiff = now.get(Calendar.WEEK_OF_YEAR) - cal.get(Calendar.WEEK_OF_YEAR);
            if (weekDiff < 0)
                weekDiff += 52;
            long daysDiff;

            // Within one year, days are counted by calendar date, so 23:50 yesterday viewed at
            // 00:10 today is 1 day ("Yesterday").
            if (now.get(Calendar.YEAR) == cal.get(Calendar.YEAR)) {
                daysDiff = now.get(Calendar.DAY_OF_YEAR) - cal.get(Calendar.DAY_OF_YEAR);
            } else {
                // Across a year boundary, days are whole elapsed 24-hour periods, truncated. For
                // example, 31 December 23:00 viewed on 1 January at 01:00 is 2 hours, so 0 days
                // and "Today".
                daysDiff = TimeUnit.DAYS.convert(delta, TimeUnit.MILLISECONDS);
            }

            if (daysDiff == 0) {
                relativeDateString = String.format("Today at %s", is24h ? new SimpleDateFormat("HH:mm", Locale.UK).format(date) : new SimpleDateFormat("h:mm a", Locale.UK).format(date));

            } else if (daysDiff == 1) {
                relativeDateString = String.format("Yesterday at %s", is24h ? new SimpleDateFormat("HH:mm", Locale.UK).format(date) : new SimpleDateFormat("h:mm a", Locale.UK).format(date));
            } else if (daysDiff <= 6) {
                relativeDateString = String.format("%s days ago", daysDiff);
            } else if (daysDiff <= 13) {
                relativeDateString = "1 week ago";
            } else if (daysDiff <= 29) {
                // The week count comes from WEEK_OF_YEAR, not daysDiff / 7, so 15 days can read as
                // 2 or 3 weeks depending on where the week boundaries fall.
                relativeDateString = String.format("%s weeks ago", weekDiff);
            } else if (daysDiff <= 59) {
                relativeDateString = "1 month ago";
            } else if (daysDiff <= 364) {
                // Months are calendar-month differences, not daysDiff / 30. For example, 20 March
                // viewed on 1 June is 73 days and "3 months ago".
                relativeDateString = String.format("%s months ago", monthDiff);
            } else
                relativeDateString = yearDiff == 1 ? "1 year ago" :
                        String.format("%s years ago", yearDiff);
        }
        return relativeDateString;
    }

    public void setButtonStyleSelectedImage(Context context, ImageView v, int drawableResource) {
        setIconSelectableStyle(context, v, drawableResource, StyleHelper.getInstance().getButtonNormalTitleColor(), StyleHelper.getInstance().getButtonSelectedTitleColor());
    }

    public void setRowDetailedStyleSelectedImage(Context context, ImageView v, int drawableResource) {
        setIconSelectableStyle(context, v, drawableResource, StyleHelper.getInstance().getListViewRowDetailTextColor(), StyleHelper.getInstance().getListViewRowDetailSelectedTextColor());
    }

    /**
     * Each state gets its own drawable instance, so the normal and selected colour filters are set
     * on different objects.
     */
    private void setIconSelectableStyle(Context context, ImageView v, int drawableResource, String normalColourString, String selectedColourString) {
        //Grab our drawable resource
        Drawable drawableNormal = ContextCompat.getDrawable(context, drawableResource);
        //Tint the drawable with the normal colour
        drawableNormal.setColorFilter(
                Util.findColor(normalColourString),
                PorterDuff.Mode.SRC_ATOP
        );

        //Grab our drawable resource
        Drawable drawableSelected = ContextCompat.getDrawable(context, drawableResource);
        //Tint the drawable with the selected colour
        drawableSelected.setColorFilter(
                Util.findColor(selectedColourString),
                PorterDuff.Mode.SRC_ATOP
        );

        StateListDrawable imgStates = new StateListDrawable();
        // StateListDrawable uses the first state that matches. A pressed view is also enabled, so
        // the pressed entry must be added before the enabled one.
        imgStates.addState(new int[]{android.R.attr.state_pressed}, drawableSelected);
        imgStates.addState(new int[]{android.R.attr.state_enabled}, drawableNormal);

        // The icon is bounded to an 18dp square starting at the origin.
        int squareSize = StyleHelper.getInstance().dp2px(18.0f);
        int p = StyleHelper.getInstance().dp2px(0.0f);

        imgStates.setBounds(p, p, squareSize, squareSize);
        v.setImageDrawable(imgStates);
    }

    // Nearby venues styles are not stored.
    private static void handleNearbyVenuesStyleFromJSONObject(JSONObject nearbyVenuesObject, SharedPreferences.Editor editor) {
    }

    // Refresh control styles are not stored.
    private static void handleRefreshControlStyleFromJSONObject(JSONObject refreshControlObject, SharedPreferences.Editor editor) {
    }

    /**
     * Always false; the context is not read.
     */
    private final boolean isUseWebForm(Context context) {
        return false;
    }

    /**
     * <pre>
     *     Returns a string placed in the button to continue with adding a loyalty card to the account.
     *     ---------------------------
     * </pre>
     *
     * @return The string to be placed in the button.
     */
    public String getAddLoyaltyCardSelectionButtonText() {
        return "Continue";
    }


    /**
     * <pre>
     *     Returns the global portion dialog title default font color.
     *     ---------------------------
     * </pre>
     *
     * @return The hexadecimal color string.
     */
    public String getPortionDialogTitleDefaultColor() {
        // Colour defaults in this class are hex strings without a leading '#'.
        return "000000";
    }

    /**
     * <pre>
     *     Returns the default disabled button background color
     *     ---------------------------
     * </pre>
     * @return The hexadecimal color string.
     */
    public String getButtonBackgroundColorDisabled() {
        return "7e827e";
    }

    /**
     * <pre>
     *     Returns the default error color for when the field is invalid.
     *     ---------------------------
     * </pre>
     *
     * @return The hexadecimal color string.
     */
    public String getDefaultErrorBackgroundColor() {
        return "FFBABA";
    }

    /**
     * <pre>
     *     Returns the text of the button for keeping the account when asked about deleting it.
     *     ---------------------------
     * </pre>
     *
     * @return The text of the button that keeps the account.
     */
    public String getDeleteAccountPromptNoButtonText() {
        return "No, I want to keep my account";
    }

    /**
     * <pre>
     *     Returns the text of the button for confirming the deletion of the account.
     *     ---------------------------
     * </pre>
     *
     * @return The text of the button that deletes the account.
     */
    public String getDeleteAccountPromptYesButtonText() {
        return "Yes, I want to delete my account";
    }

    /**
     * <pre>
     *     Returns the title displayed when no loyalty rewards are returned from a request.
     *     ---------------------------
     * </pre>
     *
     * @return The string that will be shown as the empty loyalty rewards title.
     */
    public final String getEmptyLoyaltyRewardsTitle() {
        return "No rewards";
    }

    /**
     * <pre>
     *     Returns the text displayed when no loyalty rewards are returned from a request.
     *     ---------------------------
     * </pre>
     *
     * @return The string that will be shown as the empty loyalty rewards description.
     */
    public final String getEmptyLoyaltyRewardsText() {
        return "Sorry, we were unable to find your balance and rewards at this time.";
    }

    public final String getVenueCanPlaceOrderDisabledTitle() {
        return "Ordering Not Available";
    }

    public final String getLocationInquisitionPhrase() {
        return "Where are you located?";
    }

    public final String getAddVaultedPaymentMethodButtonText() {
        return "Add Card";
    }

    public final String getResendPinButtonText() {
        return "Resend PIN";
    }

    public final String getResetPinText() {
        return "Forgotten PIN?";
    }

}
