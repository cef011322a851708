/*
 * Shows venues near the user as a map of markers above a distance-sorted list. onCreate builds the
 * list, the MapView and an ImageView overlay inside it. onResume then starts a location fetch,
 * either directly or from a deep-link dialog button. A location fix fills currentLocation and runs
 * updateVenues, which queries the local venue table on a background thread, applies the
 * service-mode filters held in mServices and mVenuesServices, sorts by distance, and redraws the
 * markers and the adapter. Tapping a marker draws an info card into a bitmap on the overlay, and a
 * tap inside that card's rect selects the venue. The map callback and the location callback can
 * finish in either order, and each one triggers the refresh once both the map and currentLocation
 * exist.
 */
package com.obtavo.txdvenues;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.ixvonor.adapter.GenericListAdapter;
import com.ixvonor.adapter.constants.VenueAdapter;
import com.ixvonor.analytics.TXDAnalytics;
import com.ixvonor.api.callback.VenuesCallback;
import com.ixvonor.api.iOrderClient;
import com.ixvonor.api.response.ApiResponse;
import com.ixvonor.api.response.VenuesResponse;
import com.ixvonor.data.JoinVenueServiceMode;
import com.ixvonor.data.ServiceMode;
import com.ixvonor.data.Venue;
import com.ixvonor.events.EventFiltersModified;
import com.obtavo.model.Accessor;
import com.obtavo.txdvenues.fragments.venue.BottomSheetVenueFilterFragment;
import com.obtavo.txdvenues.views.TXDAlertDialogBuilder;
import com.obtavo.util.DividerItemDecoration;
import com.obtavo.util.Util;
import com.alnomex.deeplink.customdeeplink.CustomDeepLink;
import com.alnomex.deeplink.customdeeplink.CustomDepLinkParserHelper;
import com.alnomex.deeplink.customdeeplink.type.CustomMenuOrderDeepLink;
import com.alnomex.filtering.FilterHelper;
import com.alnomex.filtering.FilteringType;
import com.alnomex.filtering.IFilterSessionListener;
import com.alnomex.location.LocationHelper;
import com.alnomex.logs.FilterLogsHelper;
import com.alnomex.logs.FilteringLogsType;
import com.alnomex.logs.FirebaseAnalyticsLogs;
import com.alnomex.logs.MapLogs;
import com.alnomex.logs.StepsLogHelper;
import com.alnomex.protocol.IBackButtonListener;
import com.alnomex.stylehelper.StyleHelper;
import com.alnomex.stylehelper.StyleHelperEnum;
import com.alnomex.stylehelper.StyleHelperStyleKeys;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.greendao.query.QueryBuilder;
import org.json.JSONException;

/**
 * Activity for the nearby venue list. Contains a map, and below that a list of venues. The venues
 * are sorted by distance and have their location highlighted on the map above.
 * <br><br>
 * Pressing a marker shows an information overlay for the venue of that marker, from which the
 * venue can be selected.
 */
public class NearbyVenueListActivity extends BaseActivity implements OnMapReadyCallback, BottomSheetVenueFilterFragment.IBottomVenueFragmentListener {
    /**
     * Boolean extra read in setupUI; when true, the action bar shows the up arrow, which
     * onOptionsItemSelected handles by finishing.
     */
    public static final String INTENTKEY_SHOWBACKBUTTON = "ShowBackButton";
    /**
     * MAX_MILES and MAX_RESULTS are handed to LocationHelper.sortByDistance as its distance and
     * count limits on every refresh.
     */
    public static final int MAX_MILES = 160;
    public static final int MAX_RESULTS = 10;

    /**
     * The single %s is filled with the configured plural venue phrase in onMessageLocationError.
     */
    private static final String MESSAGE_AUTH_LOCATION = "Please authorise Location Services in App Settings to view Nearby %s.";
    /**
     * This has no placeholder, so the phrase argument that onMessageTimeoutError passes to
     * String.format is ignored and the text is shown as is.
     */
    private static final String MESSAGE_LOCATION_SERVICES_TIMED_OUT = "Location Services timed out.";
    /**
     * Request code for the Play Services error dialog shown in onCreate; onActivityResult matches
     * it to decide whether to reopen the screen.
     */
    private static final int REQUESTCODE_PLAY_SERVICES_UPDATE = 0;
    private static final int TIMEOUT_LOCATION_MS = 8000;
    /**
     * Request code passed to startActivityForResult when the app settings screen is opened from
     * the location error button.
     */
    private static final int REQUEST_PERMISSION_SETTING = 1;
    /**
     * DEFAULT_ZOOM and DEFAULT_POSITION give the camera's starting view in setupMap, before any
     * venue markers are configured.
     */
    private static final float DEFAULT_ZOOM = 5;

    private static final LatLng DEFAULT_POSITION = new LatLng(54.136696, -3.273926);

    /**
     * Backs the list; onPostExecute in updateVenues feeds it the sorted venues together with the
     * current location.
     */
    private VenueAdapter mVenueAdapter;
    /**
     * Null until the first location fix; the map-loaded, my-location-button and retry handlers
     * skip updateVenues while it is still null.
     */
    private LatLng currentLocation;
    private GoogleMap map;
    protected RelativeLayout rl_emptyView;

    private Button preciseLocationDisabledIndicator;

    /**
     * Keyed by Marker id; cleared when markers are rebuilt, filled by the onConfigureMap callback,
     * and read by the info card and the overlay tap handler to find the tapped venue.
     */
    private Map<String, Venue> markerVenueMap = new HashMap<>();

    private MapView mapNearbyVenues;

    /**
     * The overlay, bitmap and canvas hold the drawn info card; mInfoRect is that card's position
     * in overlay pixels and serves as its tap target.
     */
    private ImageView mMapOverlay;
    private Bitmap mBitmap;
    private Canvas mCanvas;
    private Rect mInfoRect;

    /**
     * Last tapped marker, or null; camera moves redraw the card for it so the card follows the
     * marker.
     */
    private Marker mLastSelectedMarker;

    /**
     * Passed negated to onConfigureMap, so only the first marker configuration after creation or
     * after a location error sees true; set once markers are added.
     */
    private boolean mIsMapInitialized = false;

    /**
     * Non-null while a venue query is in flight; updateVenues drops calls during that time instead
     * of queueing them.
     */
    private AsyncTask<Void, Void, List<Venue>> mUpdateTask;

    private LinearLayout ll_venues_unavailable;
    private Button btnNearbyBrowseAllVenues;
    private RelativeLayout bottomRelativeLayout;
    private Button btnVenuesUnavailable;

    /**
     * Recomputed in onPrepareOptionsMenu; decides whether the no-venues button resets filters or
     * simply retries.
     */
    private boolean filteringEnabled = false;
    private IFilterSessionListener iFilterSessionListener;

    private MenuItem mFilterMenuItem;
    /**
     * Both filter fields are read by the background query in updateVenues and replaced whole by
     * setVenuesServices; volatile makes a swapped reference visible to that worker thread.
     */
    private volatile Map<Long, List<Long>> mVenuesServices;
    private volatile List<ServiceMode> mServices;

    /**
     * Ensures the runtime permission dialog is requested at most once per activity instance,
     * however often onResume runs.
     */
    private boolean mRequestedPermission = false;

    /**
     * Must run after setContentView, because every lookup here expects the nearby-venues layout to
     * be inflated.
     */
    private void setupUI() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        // getExtras is null when the launching intent carries no extras at all, so the back-button
        // flag is only read when extras exist.
        if (getIntent().getExtras() != null) {
            boolean showBackButton = getIntent().getExtras().getBoolean(INTENTKEY_SHOWBACKBUTTON);
            if (showBackButton) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        }

        ((TextView) $(R.id.title_emptyView)).setText(StyleHelper.getInstance().transformString(String.format("Unable to load Nearby %s.", StyleHelperStyleKeys.Companion.getGlobalPluralVenuePhrase()), StyleHelperStyleKeys.Companion.getEmptyViewPrimaryTextTransformation()));
        ((TextView) $(R.id.title_venues_unavailable)).setText(StyleHelper.getInstance().transformString(String.format("Couldn't find any Nearby %s.", StyleHelperStyleKeys.Companion.getGlobalPluralVenuePhrase()), StyleHelperStyleKeys.Companion.getEmptyViewPrimaryTextTransformation()));
        ((TextView) $(R.id.subtitle_venues_unavailable)).setText(StyleHelper.getInstance().transformString(String.format("Unfortunately, there are no Nearby %s in your area.", StyleHelperStyleKeys.Companion.getGlobalPluralVenuePhrase()), StyleHelperStyleKeys.Companion.getEmptyViewDetailTextTransformation()));

        // Starts hidden; updateVenues shows it only when filters leave nothing from a non-empty
        // venue table.
        ll_venues_unavailable = (LinearLayout) $(R.id.ll_venues_unavailable);
        ll_venues_unavailable.setVisibility(View.GONE);
    
        preciseLocationDisabledIndicator = findViewById(R.id.buttonPreciseLocationDisabled);
        
        btnVenuesUnavailable = (Button) $(R.id.btn_venues_unavailable);
        // Needs btnVenuesUnavailable assigned just above; it runs again from onPrepareOptionsMenu
        // once filteringEnabled is known, which updates the label.
        setEmptyViewButton();

        rl_emptyView = (RelativeLayout) $(R.id.rl_emptyView);

        // A row click records the selection in the filter session and analytics before handing the
        // venue to selectVenue.
        mVenueAdapter = new VenueAdapter(
                this,
                R.layout.listitem_venue_small,
                new GenericListAdapter.Listener.Adapter<Venue>() {
                    @Override
                    public void onItemClick(final List<Venue> items, final int position, final Venue item) {
                        iFilterSessionListener.venueSelected(FilteringType.NEARBY_VENUES);
                        logNVAnalytics(MapLogs.NV_SELECT_VENUE);
                        selectVenue(item);
                    }
                },
            false,
            false,
            VenueAdapter.MAP_CONFIGURATION_SMALL_NEARBY
        );
        mVenueAdapter.setModifiable(true);

        RecyclerView lvNearbyVenues = (RecyclerView) $(R.id.rv_NearbyVenues);
        // The list is optional in the layout; without it the adapter is still built and refreshed,
        // but nothing displays it.
        if (lvNearbyVenues != null) {
            lvNearbyVenues.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL, 0));
            lvNearbyVenues.setLayoutManager(new LinearLayoutManager(this));
            lvNearbyVenues.setItemAnimator(new DefaultItemAnimator());
            lvNearbyVenues.setAdapter(mVenueAdapter);

            StyleHelper.getInstance().setStyledViewBackground(lvNearbyVenues);
        }

        btnNearbyBrowseAllVenues = (Button) $(R.id.btnNearbyBrowseAllVenues);
        btnNearbyBrowseAllVenues.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logNVAnalytics(MapLogs.NV_SELECT_BROWSE_ALL_VENUE);
                Intent intent = new Intent(NearbyVenueListActivity.this, VenueListActivity.class);
                startActivity(intent);
            }
        });

        // Kept so setStyles can tint the bottom sheet with the view background colour on each
        // resume.
        bottomRelativeLayout = (RelativeLayout) $(R.id.rl_design_bottom_sheet);
    }

    /**
     * Every map event is registered with a count of 1.
     */
    private void logNVAnalytics(MapLogs mapLogs){
        FirebaseAnalyticsLogs.logEventRegister(this, mapLogs, 1);
    }

    /**
     * The label reflects filteringEnabled at the time of this call, but the click handler reads
     * the field again when clicked. Resetting clears the stored venue filters, reruns the query
     * and refreshes the filter icon; "Try again" does nothing until a location exists.
     */
    private void setEmptyViewButton() {
        if (btnVenuesUnavailable != null) {
            if(filteringEnabled){
                btnVenuesUnavailable.setText("Reset filters");
            }else{
                btnVenuesUnavailable.setText("Try again");
            }
            btnVenuesUnavailable.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(filteringEnabled){
                        Accessor.getCurrent().clearFilters(BottomSheetVenueFilterFragment.VENUES_FILTERING);
                        updateVenues();
                        refreshFilterActive(mFilterMenuItem, true, BottomSheetVenueFilterFragment.VENUES_FILTERING);
                    }else if(currentLocation != null){
                        updateVenues();
                    }
                }
            });
        }

        StyleHelper.getInstance().style(StyleHelperEnum.ENUM.BUTTON).setStyledButton(btnVenuesUnavailable, true, 5);
    }

    /**
     * Sets the appropriate styling on all the views.
     */
    private void setStyles() {
        // Called from onResume, so styles are reapplied each time the screen returns to the
        // foreground.
        StyleHelper.getInstance().style(StyleHelperEnum.ENUM.BUTTON).setStyledButton((Button) $(R.id.btn_emptyView));
        StyleHelper.getInstance().style(StyleHelperEnum.ENUM.WIDGET).styleSeparators((LinearLayout) $(R.id.ll_nearbylistcontainer), "setBackgroundColor=tableView.row.separatorColor");
        StyleHelper.getInstance().style(StyleHelperEnum.ENUM.BUTTON).setStyledButton(btnVenuesUnavailable, true, 5);
        StyleHelper.getInstance().style(StyleHelperEnum.ENUM.EMPTY_VIEW).setStyledEmptyView(rl_emptyView, true, false);

        StyleHelper.getInstance().style(StyleHelperEnum.ENUM.BUTTON).setStyledButton(btnNearbyBrowseAllVenues, false, 0);

        // The bottom sheet container may be absent from the layout, so it is only tinted when
        // found.
        if( bottomRelativeLayout != null ){
            bottomRelativeLayout.setBackgroundColor( Util.findColor( StyleHelperStyleKeys.Companion.getViewBackgroundColor() ) );
        }
    }

    /**
     * Passing this as the listener makes the bottom sheet call back into onFilterApply and
     * dismissFilteringDialog; the click is logged to the filter session first.
     */
    @Override
    public void openFilterSettings() {
        iFilterSessionListener.filterClicked(FilteringType.NEARBY_VENUES);
        BottomSheetVenueFilterFragment bottomSheetVenueFilterFragment = new BottomSheetVenueFilterFragment();
        bottomSheetVenueFilterFragment.setiBottomVenueFragmentListener(this);
        bottomSheetVenueFilterFragment.show(getSupportFragmentManager(), "otherActions");
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.nearbyvenuelist, menu);
        // A custom action view does not route its clicks through onOptionsItemSelected, so the
        // filter item needs its own click listener.
        final View menuFilter = menu.findItem(R.id.action_showvenuefilter).getActionView();
        menuFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFilterSettings();
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem filter = menu.findItem(R.id.action_showvenuefilter);

        // Filtering is offered only when the style flag is on and at least one venue/service-mode
        // join row is stored; all rows are loaded just to test for emptiness, on the main thread.
        filteringEnabled = (StyleHelperStyleKeys.Companion.isVenueFilteringSupportEnable() && Accessor.getCurrent().getDaoSession().getJoinVenueServiceModeDao().loadAll().size() > 0);
        filter.setVisible(filteringEnabled);

        if (iFilterSessionListener != null) {
            iFilterSessionListener.showFilterIcon(FilteringType.NEARBY_VENUES, filteringEnabled);
        }

        // Refreshes the no-venues button now that filteringEnabled may have changed.
        setEmptyViewButton();

        // Kept for the reset button and the filters-modified event, which refresh the icon outside
        // this callback.
        mFilterMenuItem = filter;

        refreshFilterActive(filter, true, BottomSheetVenueFilterFragment.VENUES_FILTERING);

        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Message displayed when an error occurs trying to retrieve a location. Also does some basic
     * styling and handles specific user interactions.
     */
    private void onMessageLocationError() {
        // Reuses the shared empty view; its button is rewired on each call, so it always reflects
        // the current error.
        rl_emptyView.setVisibility(View.VISIBLE);

        ((TextView) $(R.id.subtitle_emptyView)).setText(String.format(MESSAGE_AUTH_LOCATION, StyleHelperStyleKeys.Companion.getGlobalPluralVenuePhrase()));

        Button emptyButton = (Button) $(R.id.btn_emptyView);
        emptyButton.setContentDescription("viewSettings_button");
        emptyButton.setVisibility(View.VISIBLE);
        emptyButton.setText("View Settings");
        emptyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With location services off, the button opens system location settings. Otherwise
                // permission is the issue, so it opens this app's details page, falling back to
                // the general application settings screen if no activity handles the details
                // intent.
                if (!LocationHelper.Companion.isLocationServicesAvailable(NearbyVenueListActivity.this)) {
                    try {
                        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                        startActivityForResult(intent, REQUEST_PERMISSION_SETTING);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                        try {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_SETTINGS);
                            intent.setData(Uri.fromParts("package", getPackageName(), null));
                            startActivityForResult(intent, REQUEST_PERMISSION_SETTING);
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                }
            }
        });
        // Makes the next successful marker configuration treat the map as fresh again.
        mIsMapInitialized = false;
    }

    /**
     * Message displayed if location services timed out. Also does some basic
     * styling and handles specific user interactions.
     */
    private void onMessageTimeoutError() {
        // Same empty view as the location error, with a Retry button that reruns
        // onStartLocationFetch, which fetches only while currentLocation is still null.
        rl_emptyView.setVisibility(View.VISIBLE);

        ((TextView) $(R.id.subtitle_emptyView)).setText(String.format(MESSAGE_LOCATION_SERVICES_TIMED_OUT, StyleHelperStyleKeys.Companion.getGlobalPluralVenuePhrase()));

        Button emptyButton = (Button) $(R.id.btn_emptyView);
        emptyButton.setVisibility(View.VISIBLE);
        emptyButton.setText("Retry");
        emptyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Try again...
                onStartLocationFetch();
            }
        });
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Order matters: filters are cleared before the UI exists so the first query is
        // unfiltered, and setContentView precedes setupUI, which looks up views from that layout.
        super.onCreate(bundle);

        logNVAnalytics(MapLogs.NV_ENTER_SCREEN);
        StepsLogHelper.enterActivity(this, this);

        // Empty until setVenuesServices swaps in data from the venues request, so a query run
        // before then uses empty filter inputs.
        mVenuesServices = new HashMap<>();
        mServices = new ArrayList<>();

        iFilterSessionListener = new FilterLogsHelper(this);
        // The session opened here is closed in onDestroy; clicks, selections and dismissals in
        // between are logged against it.
        iFilterSessionListener.startSession(FilteringType.NEARBY_VENUES);

        // Clear filters
        Accessor.getCurrent().clearFilters(BottomSheetVenueFilterFragment.VENUES_FILTERING);

        setContentView(R.layout.activity_nearby_venues);

        TXDAnalytics.getInstance().screenView(this, "Nearby Venues");

        setupUI();

        mapNearbyVenues = findViewById(R.id.mapNearbyVenues);
        // MapView requires its host to forward lifecycle calls, starting with onCreate and the
        // saved bundle; the onStart, onResume, onPause, onStop and onDestroy overrides complete
        // this.
        mapNearbyVenues.onCreate(bundle);
        mapNearbyVenues.getMapAsync(this);
        // The overlay is added last as a full-size child of the MapView, so it sits above the map
        // tiles and displays the info card bitmap.
        mMapOverlay = new ImageView(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mMapOverlay.setLayoutParams(layoutParams);

        mapNearbyVenues.addView(mMapOverlay);

        // A non-success code shows the library's resolution dialog; its result returns through
        // onActivityResult under REQUESTCODE_PLAY_SERVICES_UPDATE.
        int errorCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
        if (errorCode != ConnectionResult.SUCCESS) {
            Dialog d = GoogleApiAvailability.getInstance().getErrorDialog(this, errorCode, REQUESTCODE_PLAY_SERVICES_UPDATE);
            d.show();
        }

        // Only logs the back press; the false return value is handed back to the base activity's
        // back handling.
        getBackButtonListeners().add(new IBackButtonListener() {
            @Override
            public boolean onBackPressed() {
                logNVAnalytics(MapLogs.NV_BACK_BUTTON);
                return false;
            }
        });
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The map may become ready before or after the location fix, so both this path and the
        // location callback lead to updateVenues.
        this.map = googleMap;
        setupMap();
    }

    /**
     * Does some basic map configuration once it has loaded and uses specific listeners to allow the
     * venue information to be displayed.
     */
    public void setupMap() {
        if (map != null) {
            // With every gesture disabled, the camera only moves under code control, from marker
            // taps and marker configuration.
            map.getUiSettings().setAllGesturesEnabled(false);
            map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(DEFAULT_POSITION, DEFAULT_ZOOM, 0, 0)));

            // Covers the case where the location arrived before the map finished loading.
            map.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                @Override
                public void onMapLoaded() {
                    if (currentLocation != null) {
                        updateVenues();
                    }
                }
            });

            // Returning true consumes the click and refreshes venues instead; with no location
            // yet, false leaves the default behaviour.
            map.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
                @Override
                public boolean onMyLocationButtonClick() {
                    if (currentLocation != null) {
                        updateVenues();
                        return true;
                    }
                    return false;
                }
            });

            // Redrawing on every camera move keeps the card anchored to the marker while the
            // camera animates.
            map.setOnCameraMoveListener(new GoogleMap.OnCameraMoveListener() {
                @Override
                public void onCameraMove() {
                    onUpdateCustomInfoWindow(mLastSelectedMarker != null, mLastSelectedMarker);
                }
            });

            // A tap inside the last drawn card selects that card's venue; the handler always
            // returns false, so the touch is never consumed here.
            mMapOverlay.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (mLastSelectedMarker != null && mInfoRect != null &&
                            mInfoRect.contains((int) event.getX(), (int) event.getY()) &&
                            markerVenueMap != null && markerVenueMap.containsKey(mLastSelectedMarker.getId())) {
                        iFilterSessionListener.venueSelected(FilteringType.NEARBY_VENUES);
                        logNVAnalytics(MapLogs.NV_SELECT_VENUE_FROM_MARKER);
                        selectVenue(markerVenueMap.get(mLastSelectedMarker.getId()));
                    }
                    return false;
                }
            });

            // Draws the card, then recentres so marker and card fit together. The marker's screen
            // x moves left by half the card width: a marker at x 600 with a 400 px card gives x
            // 400. That point becomes the new centre, so the marker ends 200 px right of centre
            // with the card to its left. Returning true suppresses the map's default info window
            // and camera move.
            map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    logNVAnalytics(MapLogs.NV_CLICK_PIN);

                    onUpdateCustomInfoWindow(true, marker);
                    Point markerPoint = map.getProjection().toScreenLocation(marker.getPosition());
                    float zoom = map.getCameraPosition().zoom;
                    markerPoint.x -= findViewById(R.id.rl_info_window).getMeasuredWidth() / 2;
                    LatLng correctedLatLng = map.getProjection().fromScreenLocation(markerPoint);
                    map.moveCamera(CameraUpdateFactory.zoomTo(zoom));
                    map.animateCamera(CameraUpdateFactory.newLatLngZoom(correctedLatLng, zoom), getResources().getInteger(R.integer.slide_duration), null);
                    return true;
                }
            });
        }
    }

    /**
     * Grabs information related to the selected marker and draws the custom information window
     * onto the map overlay so that it appears beside the marker.
     *
     * @param showingNewMarker true if the information window should be drawn for the marker
     * @param marker           the marker that has been selected by the user
     */
    private void onUpdateCustomInfoWindow(boolean showingNewMarker, Marker marker) {
        // Stored even when null, which tells later camera moves there is nothing to redraw.
        this.mLastSelectedMarker = marker;

        if (showingNewMarker && marker != null) {
            View view = findViewById(R.id.rl_info_window);
            // A marker without a venue entry skips the text update, and the card is still drawn
            // with whatever contents it last held.
            Venue venue = markerVenueMap.get(marker.getId());

            if (venue != null) {

                // Styling of items that appear on the map.
                CardView cardView = view.findViewById(R.id.cv_infoWindow);
                // Both the card and its pointer take the list row background colour, so the
                // pointer matches the card.
                cardView.setCardBackgroundColor(Util.findColor(StyleHelperStyleKeys.Companion.getListViewRowBackgroundColor()));

                View cardPointerView = view.findViewById(R.id.cv_pointer);
                cardPointerView.getBackground().setColorFilter(Util.findColor(StyleHelperStyleKeys.Companion.getListViewRowBackgroundColor()), PorterDuff.Mode.SRC_ATOP);

                TextView textView = view.findViewById(R.id.tv_venueName);
                textView.setText(venue.getName());
                StyleHelper.getInstance().style(StyleHelperEnum.ENUM.TABLE_VIEW).setStyledTableViewPrimaryText(textView, false);

                // Address lines are hidden when empty.
                textView = view.findViewById(R.id.tv_venueAddress);
                textView.setText(venue.getAddressLine1());
                textView.setTextColor(Util.findColor(StyleHelperStyleKeys.Companion.getListViewRowDetailTextColor()));

                int visibilityValue = (textView.getText().length() > 0) ? View.VISIBLE : View.GONE;
                textView.setVisibility(visibilityValue);

                textView = view.findViewById(R.id.tv_venueTown);
                textView.setText(venue.getCity());
                textView.setTextColor(Util.findColor(StyleHelperStyleKeys.Companion.getListViewRowDetailTextColor()));

                visibilityValue = (textView.getText().length() > 0) ? View.VISIBLE : View.GONE;
                textView.setVisibility(visibilityValue);

                textView = view.findViewById(R.id.tv_venueCounty);
                textView.setText(venue.getCounty());
                textView.setTextColor(Util.findColor(StyleHelperStyleKeys.Companion.getListViewRowDetailTextColor()));

                visibilityValue = (textView.getText().length() > 0) ? View.VISIBLE : View.GONE;
                textView.setVisibility(visibilityValue);

                textView = view.findViewById(R.id.tv_venuePostcode);
                textView.setText(venue.getPostcode());
                textView.setTextColor(Util.findColor(StyleHelperStyleKeys.Companion.getListViewRowDetailTextColor()));

                visibilityValue = (textView.getText().length() > 0) ? View.VISIBLE : View.GONE;
                textView.setVisibility(visibilityValue);
            }

            // The projection is read fresh on every call, so a redraw during a camera move places
            // the card against the marker's current screen point.
            Point point = this.map.getProjection().toScreenLocation(marker.getPosition());

            view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            mInfoRect = new Rect();
            // The info window sits to the left of the marker. With the marker at (500, 400) and a
            // 300x120 view, the rect is left 200, top 340, right 500, bottom 460. The overlay
            // touch handler uses this rect as the tap target.
            mInfoRect.set(point.x - view.getMeasuredWidth(), point.y - view.getMeasuredHeight() / 2, point.x, point.y + view.getMeasuredHeight() / 2);

            // Each redraw allocates a new full-map ARGB_8888 bitmap, so the previous one is
            // recycled first to free its pixel memory.
            if (mBitmap != null) {
                mBitmap.recycle();
            }
            // Sized to the MapView, so the card's rect coordinates map directly to overlay pixels.
            mBitmap = Bitmap.createBitmap(mapNearbyVenues.getMeasuredWidth(), mapNearbyVenues.getMeasuredHeight(), Bitmap.Config.ARGB_8888);

            mCanvas = new Canvas(mBitmap);
            // save and restore bracket the translate, so the translation applies only while the
            // card is drawn.
            mCanvas.save();
            // Draw the info window at its position beside the marker.
            mCanvas.translate(mInfoRect.left, mInfoRect.top);

            view.draw(mCanvas);

            mCanvas.restore();

            mMapOverlay.setImageBitmap(mBitmap);
        }
    }

    /**
     * The default form rebuilds the markers as well as the list.
     */
    private void updateVenues() {
        updateVenues(true);
    }

    /**
     * Re-populates the venue list and, if requested, the marker list on the map.
     */
    private void updateVenues(final boolean updateMarkers) {
        // A call made while a query is in flight is dropped, so a change during that window only
        // shows after a later call.
        if (mUpdateTask == null) {
            // A one-element array lets the anonymous task carry the total count from
            // doInBackground to onPostExecute, since captured locals must be effectively final.
            final long[] lVenuesTotal = new long[1];
            if (updateMarkers) {
                // Cleared up front so stale marker ids cannot match while the new markers are
                // being added.
                markerVenueMap.clear();
            }
            mUpdateTask = new AsyncTask<Void, Void, List<Venue>>() {
                @Override
                protected List<Venue> doInBackground(Void... params) {
                    // The unfiltered total separates "filters removed everything" from "no venues
                    // stored" when choosing the unavailable message.
                    lVenuesTotal[0] = getAccessor().getDaoSession().getVenueDao().count();
                    QueryBuilder<Venue> queryBuilder = getAccessor().getDaoSession().getVenueDao().queryBuilder();
                    // Applies the current service-mode filter inputs to the query; the volatile
                    // fields are read on this worker thread.
                    FilterHelper.applyFilters(queryBuilder, mServices, mVenuesServices);

                    return queryBuilder.list();
                }

                @Override
                protected void onPostExecute(List<Venue> venues) {
                    super.onPostExecute(venues);

                    try {
                        // sortByDistance dereferences currentLocation, so a null location throws
                        // NullPointerException; it is caught here, and the list is then shown
                        // unsorted and untrimmed.
                        sortByDistance(currentLocation, venues);
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }

                    // Removes every marker, including the old ones whose ids were dropped from
                    // markerVenueMap above.
                    if (map != null && updateMarkers) {
                        map.clear();
                    }
                    if (!venues.isEmpty()) {
                        try {
                            if (map != null && updateMarkers) {
                                // Each added marker reports back through the callback, which is
                                // what fills markerVenueMap for the card and the tap handler.
                                TXDAlertDialogBuilder.Location.onConfigureMap(NearbyVenueListActivity.this, map,
                                        venues, null, false, Accessor.getCurrent().getCurrentLocation(), !mIsMapInitialized, true,
                                        false, true, false, new TXDAlertDialogBuilder.Location.IOnConfigureMapCallback() {
                                            @Override
                                            public void onVenueMarkerAdded(Venue asVenue, Marker asMarker) {
                                                markerVenueMap.put(asMarker.getId(), asVenue);
                                            }
                                        });
                                mIsMapInitialized = true;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Shown only when the filtered result is empty but the table is not: 25 stored
                    // and 0 matching shows it, while 0 stored keeps it hidden.
                    ll_venues_unavailable.setVisibility((venues.isEmpty() && lVenuesTotal[0] > 0) ? View.VISIBLE : View.GONE);

                    mVenueAdapter.setPosition(currentLocation);
                    mVenueAdapter.onRefresh(venues);
                    // Cleared last so the next updateVenues call can start a new task; an
                    // exception thrown above this point would leave it set.
                    mUpdateTask = null;
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{null});
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The up arrow enabled from the intent extra finishes this screen after logging.
        if (id == android.R.id.home) {
            logNVAnalytics(MapLogs.NV_BACK_BUTTON);
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Passes the MAX_MILES and MAX_RESULTS limits; a null myPosition throws NullPointerException
     * before the helper is reached.
     */
    public static void sortByDistance(LatLng myPosition, List<Venue> venues) {
        LocationHelper.Companion.sortByDistance(myPosition.latitude, myPosition.longitude, venues, MAX_MILES, MAX_RESULTS);
    }

    /**
     * Groups join rows by service mode into lists of venue ids. Rows (venue 1, mode 7), (venue 2,
     * mode 7) and (venue 1, mode 9) give {7: [1, 2], 9: [1]}; duplicate rows add duplicate ids.
     */
    private void setVenuesServices(List<JoinVenueServiceMode> joinVenueServiceModes){
        Map<Long, List<Long>> lVenuesServices = new HashMap<>();
        List<ServiceMode> lServices = new ArrayList<>();

        for (JoinVenueServiceMode joinVenueServiceMode: joinVenueServiceModes) {
            if(lVenuesServices.containsKey(joinVenueServiceMode.getServiceMode())) {
                lVenuesServices.get(joinVenueServiceMode.getServiceMode()).add(joinVenueServiceMode.getVenueId());
            }else{
                List<Long> venueIds = new ArrayList<>();
                venueIds.add(joinVenueServiceMode.getVenueId());
                lVenuesServices.put(joinVenueServiceMode.getServiceMode(), venueIds);
            }
        }

        // Both structures are built in locals and assigned only at the end, so a concurrent query
        // sees either the old or the new complete values, never a half-built map.
        lServices.addAll(Accessor.getCurrent().getDaoSession().getServiceModeDao().loadAll());
        mVenuesServices = lVenuesServices;
        mServices = lServices;

        Log.d("TXD/APP", "Services and Venues refreshed");
    }

    /**
     * Updates the title that appears at the top of the list with the area of the given location.
     *
     * @param latitude  the users latitude
     * @param longitude the users longitude
     */
    protected void updateTitle(double latitude, double longitude) {
        // getFromLocation is a blocking lookup that can throw IOException; its caller here is the
        // venues request callback.
        Geocoder geocoder = new Geocoder(this, Locale.ENGLISH);
        try {
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
            // Sub-admin area then locality, each skipped when null. Values "Area" and "Town" give
            // "Near Area, Town"; if both are null, the subtitle is just "Near ".
            if (addresses != null && addresses.size() > 0) {
                Address address = addresses.get(0);
                String pluralVenuePhrase = StyleHelperStyleKeys.Companion.getGlobalPluralVenuePhrase();
                List<String> subtitle = new ArrayList<>();
                if (address.getSubAdminArea() != null){
                    subtitle.add(address.getSubAdminArea());
                }
                if (address.getLocality() != null){
                    subtitle.add(address.getLocality());
                }
                setBarTitle(String.format("Nearby %s", pluralVenuePhrase), String.format("Near %s", TextUtils.join(", ", subtitle)));
            }
        } catch (IOException e) {
            Log.e("TXD/API", "Impossible to connect to Geocoder", e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A successful Play Services update reopens this screen through openActivity; any other
        // result shows an alert.
        if (requestCode == REQUESTCODE_PLAY_SERVICES_UPDATE) {
            if (resultCode == RESULT_OK) {
                openActivity(NearbyVenueListActivity.class, false);
            } else {
                alert("Error", "Venue list cannot be used without play services update.");
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 99 is the code used in onStartLocationFetch. Only the first result is checked, which is
        // ACCESS_FINE_LOCATION in the order requested, and a grant only hides the empty view.
        if (requestCode == 99 &&
                grantResults.length > 0 &&
                grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            rl_emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Forwards the resume to the MapView as its lifecycle contract requires.
        mapNearbyVenues.onResume();

        String pluralVenuePhrase = StyleHelperStyleKeys.Companion.getGlobalPluralVenuePhrase();
        setBarTitle("Nearby " + pluralVenuePhrase);
        btnNearbyBrowseAllVenues.setText(String.format("Browse All %s", pluralVenuePhrase));

        StyleHelper.getInstance().style(StyleHelperEnum.ENUM.BUTTON).setStyledButton(btnNearbyBrowseAllVenues, false, 0);
        try {
            // The venues request runs only when isMultiResume allows it. Its callback always
            // refreshes the filter inputs, but refreshes the title and venues only when a location
            // is known and the response reports a change.
            if (isMultiResume()) {
                TXDApplication application = (TXDApplication) getApplication();
                application.getIOrderClient().getVenues(
                    Accessor.getCurrent().getCurrentVenueId(),
                    Accessor.getCurrent().getCurrentSalesAreaId(),
                    new VenuesCallback() {
                        @Override
                        public final void onRequestResult(iOrderClient client, ApiResponse response, VenuesResponse data) {
                            super.onRequestResult(client, response, data);
                            setVenuesServices(data.getJoinVenueServiceModes());
                            if(currentLocation != null && response.isChanged()) {
                                updateTitle(currentLocation.latitude, currentLocation.longitude);
                                updateVenues();
                            }
                        }
                    }
                );
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        setStyles();

        // A pending custom deep link shows its dialog first; the location fetch starts from its button.
        CustomMenuOrderDeepLink.DeeplinkButtonListener deeplinkButtonListener = () -> onStartLocationFetch();

        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey(CustomDepLinkParserHelper.Companion.getCUSTOM_DEEPLINK_INTENT())) {
            CustomDeepLink customDeepLink = getIntent().getExtras().getParcelable(CustomDepLinkParserHelper.Companion.getCUSTOM_DEEPLINK_INTENT());
            customDeepLink.getCustomDeepLinkType().getCustomDeepLinkExecutionClass().showDeepLinkDialog(this, customDeepLink, deeplinkButtonListener);
            // Removing the extra makes the dialog show once per intent rather than on every
            // resume.
            getIntent().removeExtra(CustomDepLinkParserHelper.Companion.getCUSTOM_DEEPLINK_INTENT());
        }else{
            onStartLocationFetch();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Forwards start to the MapView, paired with onStop.
        mapNearbyVenues.onStart();
    }

    private boolean isLocationFetchPossible() {
        // Both conditions must hold: location services on, and coarse location granted.
        return LocationHelper.Companion.isLocationServicesAvailable(this) &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) ==
                    PackageManager.PERMISSION_GRANTED;
    }

    /**
     * False until the first getCurrentLocation call, so only that first fetch is asked to wait for
     * a permission grant.
     */
    private boolean askForPermission = false;
    private void onStartLocationFetch() {
        // Go ahead and get location information
        if (!isLocationFetchPossible()) {
            onMessageLocationError();
            rl_emptyView.setVisibility(View.VISIBLE);
            // Permission is requested only when services are on, since a grant cannot help while
            // they are off, and only once thanks to mRequestedPermission.
            if (!mRequestedPermission && LocationHelper.Companion.isLocationServicesAvailable(this)) {
                mRequestedPermission = true;
                ActivityCompat.requestPermissions(
                        NearbyVenueListActivity.this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                        99
                );
            }
            // requestPermissions returns before the user answers, so this re-check normally still
            // fails and the fetch stops here.
            if (!isLocationFetchPossible()) {
                return;
            }
        } else {
            // Recovering from an error state turns on the my-location layer; setMyLocationEnabled
            // needs the permission, so it is checked again first.
            if (rl_emptyView.getVisibility() == View.VISIBLE) {
                if (map != null && (ActivityCompat.checkSelfPermission(NearbyVenueListActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED))
                    map.setMyLocationEnabled(true);
            }
            rl_emptyView.setVisibility(View.GONE);
        }

        // Only a missing location triggers a fetch, so later resumes keep the first fix.
        if (currentLocation == null) {
            getCurrentLocation();
        }
    }

    public void getCurrentLocation() {
        final LocationHelper.LocationCallback locationCallback = (Location location, boolean isPreciseLocation, boolean hasPermission, boolean isLocationServicesOn, boolean isTimedOut) -> {
            // The unavailable message is cleared first, then re-shown below only when a fix fails
            // without a permission, services or timeout cause.
            ll_venues_unavailable.setVisibility(View.GONE);
            if (location == null) {
                // If permission has been denied or location services are off, change the message
                if (!hasPermission || !isLocationServicesOn) {
                    onMessageLocationError();
                }
                // If the attempt has timed out, switch to a timed out message
                else if (isTimedOut) {
                    onMessageTimeoutError();
                } else {
                    ll_venues_unavailable.setVisibility(View.VISIBLE);
                }
            } else {
                rl_emptyView.setVisibility(View.GONE);
                ll_venues_unavailable.setVisibility(View.GONE);

                // The fix is shared through the accessor before currentLocation drives the local
                // refresh.
                Accessor.getCurrent().onLocationChanged(location);

                currentLocation = new LatLng(location.getLatitude(), location.getLongitude());

                setUpApproxLocationIndicator(isPreciseLocation);

                updateVenues();

            }
            // Runs on failures too, so an earlier fix stays applied to the adapter.
            if (currentLocation != null){
                mVenueAdapter.setPosition(currentLocation);
            }
        };
        // One fix is enough here; later refreshes come from resumes, filters and the venues
        // callback.
        final boolean stopAfterFirstFetch = true;

        // Get the users position with an immediate position fetch.

        final boolean waitForPermissionGrant = !askForPermission;
        final boolean useDuplicateLocationDetection = false;
        LocationHelper.Companion.getLatestLocation(
                this,
                locationCallback,
                stopAfterFirstFetch,
                waitForPermissionGrant,
                useDuplicateLocationDetection);
        askForPermission = true;
    }

    public void setUpApproxLocationIndicator(boolean isPreciseLocation) {
        // if the location is approximate and running on Android S or later,
        // show the location-disabled indicator and handle user request to get a precise location
        if (!isPreciseLocation && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            preciseLocationDisabledIndicator.setText(getResources().getString(R.string.precise_location_off));
            StyleHelper.getInstance().style(StyleHelperEnum.ENUM.BUTTON).setStyledButton(preciseLocationDisabledIndicator, true, 50);
            preciseLocationDisabledIndicator.setVisibility(View.VISIBLE);
            preciseLocationDisabledIndicator.setOnClickListener(view -> requestPreciseLocation());
        }
    }

    /**
     * Only a precise fix is used; anything else leaves the approximate location and the indicator
     * as they are.
     */
    private void requestPreciseLocation() {
        final LocationHelper.LocationCallback locationCallback = (location, isPreciseLocation, hasPermission, isLocationServicesOn, isTimedOut) -> {
            if (location != null) {
                if (isPreciseLocation) {
                    Accessor.getCurrent().onLocationChanged(location);

                    currentLocation = new LatLng(location.getLatitude(), location.getLongitude());

                    mVenueAdapter.setPosition(currentLocation);
                    // false keeps the existing markers and markerVenueMap, so only the list is
                    // re-sorted for the new position.
                    updateVenues(false);

                    preciseLocationDisabledIndicator.setVisibility(View.GONE);
                }
            }
        };
        final boolean stopAfterFirstFetch = true;

        // Get the users position with an immediate position fetch.
        final boolean waitForPermissionGrant = true;
        // Duplicate detection is on here, unlike the first fetch in getCurrentLocation.
        final boolean useDuplicateLocationDetection = true;
        LocationHelper.Companion.getLatestLocation(
                this,
                locationCallback,
                stopAfterFirstFetch,
                waitForPermissionGrant,
                useDuplicateLocationDetection);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Forwards pause to the MapView.
        mapNearbyVenues.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Forwards destroy to the MapView and closes the filter session opened in onCreate.
        mapNearbyVenues.onDestroy();
        iFilterSessionListener.stopSession(FilteringType.NEARBY_VENUES);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Forwards stop to the MapView, paired with onStart.
        mapNearbyVenues.onStop();
    }

    @Override
    public void onFilterApply(int lActiveFilters) {
        // The query reruns on every apply; the analytics event is logged only when at least one
        // filter is active.
        updateVenues();
        if(lActiveFilters > 0){
            FirebaseAnalyticsLogs.logEventRegister(this, FilteringLogsType.FILTERS_NEARBYVENUES_APPLY_FILTERS, 1);
        }
    }

    @Override
    public void dismissFilteringDialog(boolean applied) {
        // A dismissal without applying is logged as a close without change; an applied dismissal
        // is already handled by onFilterApply.
        if(!applied){
            iFilterSessionListener.closeFilteringWithoutChange(FilteringType.NEARBY_VENUES);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleFiltersModifiedEvent(EventFiltersModified eventFiltersModified) {
        refreshFilterActive(this.mFilterMenuItem, true, BottomSheetVenueFilterFragment.VENUES_FILTERING);
    }
}
