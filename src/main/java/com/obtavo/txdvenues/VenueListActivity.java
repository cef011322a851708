/*
 * Shows every venue either as a searchable list, paged by country, or on a Google map, and flips
 * between the two with card-flip animators. initiateRefresh asks the order client for venues, and
 * its reply rebuilds the service-mode maps mServices and mVenuesServices. The list, search and
 * marker queries pass these maps to StyleHelper or FilterHelper to apply the active venue filters.
 * On the map, setMarkers picks a tier from the camera zoom: county groups, city groups or single
 * venues. Each tier builds its MarkerOptions on a background AsyncTask, adds them on the UI thread
 * at alpha 0 and fades them in with MapInterpolator. When the filters leave a selected country
 * with no venues, a dialog offers to reset them.
 */
package com.obtavo.txdvenues;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RotateDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.tabs.TabLayout;
import com.ixvonor.adapter.GenericListAdapter;
import com.ixvonor.adapter.constants.VenueAdapter;
import com.ixvonor.analytics.TXDAnalytics;
import com.ixvonor.api.callback.VenuesCallback;
import com.ixvonor.api.iOrderClient;
import com.ixvonor.api.response.ApiError;
import com.ixvonor.api.response.ApiResponse;
import com.ixvonor.api.response.VenuesResponse;
import com.ixvonor.data.City;
import com.ixvonor.data.Country;
import com.ixvonor.data.CountryDao;
import com.ixvonor.data.County;
import com.ixvonor.data.JoinVenueServiceMode;
import com.ixvonor.data.ServiceMode;
import com.ixvonor.data.Venue;
import com.ixvonor.data.VenueDao;
import com.ixvonor.events.EventFiltersModified;
import com.ixvonor.events.EventVenuesUpdated;
import com.obtavo.model.Accessor;
import com.obtavo.txdvenues.adapters.VenueCountriesPagerAdapter;
import com.obtavo.txdvenues.fragments.venue.BottomSheetVenueFilterFragment;
import com.obtavo.util.DividerItemDecoration;
import com.obtavo.util.MapIconGenerator;
import com.obtavo.util.Util;
import com.alnomex.filtering.FilterHelper;
import com.alnomex.filtering.FilteringType;
import com.alnomex.filtering.IFilterSessionListener;
import com.alnomex.logs.FilterLogsHelper;
import com.alnomex.logs.FilteringLogsType;
import com.alnomex.logs.FirebaseAnalyticsLogs;
import com.alnomex.logs.ILogType;
import com.alnomex.logs.MapLogs;
import com.alnomex.logs.ScreenUsageLogs;
import com.alnomex.logs.StepsLogHelper;
import com.alnomex.protocol.IBackButtonListener;
import com.alnomex.stylehelper.StyleHelper;
import com.alnomex.stylehelper.StyleHelperEnum;
import com.alnomex.stylehelper.StyleHelperStyleKeys;
import com.alnomex.util.DialogHelper;
import com.alnomex.util.FrescoHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.greendao.query.QueryBuilder;
import org.json.JSONException;
import org.json.JSONObject;

public class VenueListActivity extends BaseActivity implements SearchView.OnQueryTextListener, OnMapReadyCallback
        , BottomSheetVenueFilterFragment.IBottomVenueFragmentListener

{

    /**
     * Padding in pixels passed to every CameraUpdateFactory.newLatLngBounds call here, so fitted
     * venues are not drawn against the map edge.
     */
    private static final int MAP_BOUNDS_PADDING = 200;

    /**
     * Row width handed to FilterHelper.addServicesIcon when the venue info window lists its
     * service icons.
     */
    private final static int MAX_SERVICE_ICON_IN_ROW = 6;
    /**
     * Created anew on each openFilterSettings call. This activity is its listener, so
     * onFilterApply and dismissFilteringDialog report back here.
     */
    BottomSheetVenueFilterFragment bottomSheetFilterFragment;
    /**
     * mListContainer and mMapContainer are the two faces of the flip animation. mSearchContainer
     * holds the search results; it is shown on the first non-empty query and hidden when the
     * search item collapses.
     */
    private LinearLayout mListContainer, mMapContainer, mSearchContainer;
    private MenuItem mFilterMenuItem;
    /**
     * True while the map face is current. onAnimateContents flips it before starting the
     * animators, so their listeners and later handlers read the new state.
     */
    private boolean mMapShown = false;
    /**
     * Set in onCreate: three come from the style keys, and mRefreshed starts false. mRefreshed
     * becomes true once initiateRefresh has sent a venues request; clearing it lets the next
     * initiateRefresh call send another.
     */
    private Boolean mApplyNewVisualDisplayStyle, mRefreshed, mUseGrouping, mShowCountrySelector;
    private ViewPager mViewPager;
    /**
     * Page of the last country picked while the list was shown, or of the last map country whose
     * filtered venues were not empty. Used to reselect a page after a flip or after a cancelled
     * no-results dialog.
     */
    private int lastSelectedCountryIndex = 0;
    /**
     * Country code passed to the county, city and venue filters for the map tiers. It stays empty
     * until a map country with venues has been selected.
     */
    private String lastSelectedCountryCode = "";
    /**
     * Title of the selected pager page. onCountrySelected and setUpCountyMarkers use it as a
     * substring pattern to look the country up by name.
     */
    private CharSequence currentSelectedCountry;
    private TabLayout mTabLayout;
    private RecyclerView mRecyclerView;
    private TextView mTextView;
    private VenueAdapter mVenueAdapter;
    private Toolbar mToolbar;
    private MapView mapView;
    private View infoWindow;
    private GoogleMap mGoogleMap;
    private SearchView mSearchView;
    private VenueCountriesPagerAdapter mVenueCountriesPagerAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private MapIconGenerator mGroupGenerator;
    /**
     * Guards the info-window image: set once the bitmap has loaded, so the re-render that
     * showInfoWindow triggers does not start a second load. Cleared when the window closes or is
     * clicked.
     */
    private boolean markerImageLoaded = false;
    private String currentImageUrl;
    /**
     * Marker id to model object for each tier, filled as markers are added. Each map is cleared
     * before its tier is rebuilt, so old ids never resolve.
     */
    private Map<String, Venue> mMarkerVenueMap = new HashMap<>();
    private Map<String, County> mMarkerCountyMap = new HashMap<>();
    private Map<String, City> mMarkerCityMap = new HashMap<>();
    /**
     * Cache of group icons keyed by the venue count as text, shared by the county and city tiers.
     * It is synchronized because both tiers fill it from thread-pool AsyncTasks.
     */
    private Map<String, BitmapDescriptor> mBitmapMap = Collections.synchronizedMap(new HashMap<String, BitmapDescriptor>());
    /**
     * Current map tier. It starts at COUNTY, changes when a group marker is tapped, and is
     * recalculated from the zoom on every camera move.
     */
    private EVenueDisplayMode mVenueDisplayMode;
    /**
     * Volatile and replaced whole by setVenuesServices, never changed in place, so background
     * marker tasks read either the old collections or the new ones.
     */
    private volatile List<ServiceMode> mServices;
    private volatile Map<Long, List<Long>> mVenuesServices;
    /**
     * Bounds last fitted for a selected country. getVisibleVenues uses them in place of the live
     * visible region; a marker tap clears them.
     */
    private LatLngBounds currentVisibleBounds = null;
    private boolean mHasMapCountryBeenSelected = false;
    private boolean mDidViewMap, mShouldReactToVenuesUpdated;
    private MapInterpolator mMapInterpolator;
    private IFilterSessionListener iFilterSessionListener;
    private boolean showEmptyMapDialog = false;
    /**
     * Country code to whether the no-results dialog is currently up for that country. A true entry
     * stops a second dialog for the same country. Cleared when filters change, are reset, or the
     * list is shown again.
     */
    private Map<String, Boolean> emptyFitleredVenuesDialogPresented = Collections.synchronizedMap(new HashMap<String, Boolean>());
    /**
     * Bounds of all filtered venues that have a location, rebuilt by setUpCountyMarkers only when
     * that list is not empty. The county tier fits the camera to it on first load and after a
     * venues update.
     */
    private LatLngBounds allVenuesBounds;
    /**
     * Marker whose info window is open, so an image that finishes loading can re-show that window.
     * Null once the window closes.
     */
    private Marker shownMarker;
    /**
     * One-shot switch for the camera move in onCountrySelected. The dialog's cancel path sets it
     * false so returning to the previous page does not animate; onPostExecute sets it back to true
     * after use.
     */
    boolean showCameraAnimation = true;



    /**
     * Tab position at the last tier rebuild in setMarkers. The starting value -1 forces a rebuild
     * on the first camera move.
     */
    private int lastSelectedTab=-1;

    /**
     * Includes every venue that has a location. LatLngBounds.Builder.build throws
     * IllegalStateException when nothing was included, so an empty list, or one with no located
     * venue, throws here; the caller in onMapReady catches it.
     */
    public static final LatLngBounds getLatLngBounds(List<Venue> pVenuesDetails) {

        LatLngBounds.Builder lLatLngBuilder = LatLngBounds.builder();
        for (Venue ven : pVenuesDetails) {
            if (ven.getLocation() != null) {
                lLatLngBuilder.include(ven.getLocation());
            }
        }
        return lLatLngBuilder.build();
    }

    /**
     * Runs after the bottom sheet applies filters. It refreshes the country pages, refills the
     * search adapter with the newly filtered venues and re-runs the current query, so the search
     * results match both the filters and the text. Analytics are logged only when at least one
     * filter is set.
     */
    @Override
    public void onFilterApply(int mCountFilter) {
        refreshVenueCountriesPagerAdapter();
        mVenueAdapter.onRefresh(StyleHelper.getInstance().getFilteredVenues(mServices, mVenuesServices));
        mVenueAdapter.getFilter().filter(mSearchView.getQuery().toString());
        if (mCountFilter > 0) {
            FirebaseAnalyticsLogs.logEventRegister(this, FilteringLogsType.FILTERS_BROWSEALLVENUES_APPLY_FILTERS, 1L);
        }

    }

    /**
     * Closing the sheet without saving is reported to the filter session as a close with no
     * change; a saving close reports nothing here.
     */
    @Override
    public void dismissFilteringDialog(boolean isShouldSaveFilterSession) {
        if (!isShouldSaveFilterSession) {
            iFilterSessionListener.closeFilteringWithoutChange(FilteringType.BROWSE_ALL_VENUES);
        }
    }

    /**
     * The MapView gets the saved bundle and the map is requested asynchronously, so mGoogleMap
     * stays null until onMapReady. The service collections are set to empty before
     * clearVenueFilters, so every entry to the screen starts unfiltered.
     */
    @Override
    protected final void onCreate(Bundle pSavedBundle) {
        super.onCreate(pSavedBundle);

        setContentView(R.layout.activity_venues);

        // A filter-analytics session opens here and is stopped in onDestroy. The session object
        // also receives filter clicks and venue selections.
        StepsLogHelper.enterActivity(this, this);
        logAnalytics(MapLogs.BAV_ENTER_SCREEN);
        iFilterSessionListener = new FilterLogsHelper(this);

        iFilterSessionListener.startSession(FilteringType.BROWSE_ALL_VENUES);


        TXDAnalytics.getInstance().screenView(this, "Browse All Venues - List");

        mMapInterpolator = new MapInterpolator();

        mRefreshed = false;


        mApplyNewVisualDisplayStyle = StyleHelperStyleKeys.Companion.getUseVisualDisplayStyle();
        mUseGrouping = StyleHelperStyleKeys.Companion.getVenuesUseGrouping();
        mShowCountrySelector = StyleHelperStyleKeys.Companion.getVenuesShowCountrySelector();
        mVenueDisplayMode = EVenueDisplayMode.COUNTY;
        mGroupGenerator = new MapIconGenerator(this);
        mDidViewMap = false;
        mShouldReactToVenuesUpdated = false;

        mToolbar = findViewById(R.id.toolbar);
        if (mToolbar != null) {

            setSupportActionBar(mToolbar);
            try {
                // The up arrow shows unless the extras hold ShowBackButton set to false; no
                // extras, or extras without the key, both show it. Any exception, such as a
                // missing action bar, is only printed.
                getSupportActionBar().setDisplayHomeAsUpEnabled(
                        (getIntent().getExtras() == null || !getIntent().getExtras().containsKey("ShowBackButton") || getIntent().getExtras().getBoolean("ShowBackButton")));
            }
            catch(Exception ex) {

                ex.printStackTrace();
            }
        }

        mMapContainer = findViewById(R.id.ll_mapContainer);
        mSearchContainer = findViewById(R.id.ll_searchContainer);
        mapView = findViewById(R.id.map);
        // MapView needs each activity lifecycle call forwarded to it. onCreate here is matched by
        // onStart, onResume, onPause, onStop and onDestroy below.
        mapView.onCreate(pSavedBundle);
        mapView.getMapAsync(this);

        mListContainer = findViewById(R.id.ll_listContainer);
        StyleHelper.getInstance().setStyledViewBackground(mListContainer);

        mViewPager = (ViewPager) $(R.id.vp_venues);
        // Keeps every country page alive when off screen, so per-page views stay attached to the
        // pager. onSwipeToRefreshListener finds the swipe layout by tag among those views.
        mViewPager.setOffscreenPageLimit(Integer.MAX_VALUE);
        mTabLayout = findViewById(R.id.tl_venues);
        StyleHelper.getInstance().setStyledTabLayout(mTabLayout);

        mRecyclerView = findViewById(R.id.rv_searchVenues);
        mTextView = findViewById(R.id.empty_search_results);
        mVenuesServices = new HashMap<>();
        mServices = new ArrayList<>();
        clearVenueFilters();
        // Logs whether the back press left the map or the list, then returns false, so this
        // listener does not claim the event.
        getBackButtonListeners().add(new IBackButtonListener() {
            @Override
            public boolean onBackPressed() {
                if (mMapShown)
                    logAnalytics(MapLogs.MAP_BACK_BUTTON);
                else
                    logAnalytics(MapLogs.BAV_BACK_BUTTON);
                return false;
            }
        });

       // The filter icon is offered only when filtering is enabled in the style keys and the local
       // database holds at least one venue-to-service-mode join. onPrepareOptionsMenu repeats the
       // same test for the menu item.
       boolean isFilterActive = StyleHelperStyleKeys.Companion.isVenueFilteringSupportEnable() && Accessor.getCurrent().getDaoSession().getJoinVenueServiceModeDao().loadAll().size() > 0;
       if(iFilterSessionListener!=null)
           iFilterSessionListener.showFilterIcon(FilteringType.BROWSE_ALL_VENUES,isFilterActive);


    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.venuelist, menu);
        final MenuItem lSearchViewItem = menu.findItem(R.id.action_showvenuesearch);
        final MenuItem lShowVenueItem = menu.findItem(R.id.action_showvenuemap);
        // The filter item uses an action view, and a click on that view does not reach
        // onOptionsItemSelected, so the click listener goes on the view itself.
        menu.findItem(R.id.action_showvenuefilter).getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFilterSettings();
            }
        });


        lSearchViewItem.setIcon(R.drawable.ic_search_black_24dp);
        StyleHelper.getInstance().style(StyleHelperEnum.ENUM.TOOLBAR).setItemDrawable(lSearchViewItem.getIcon());

        // Opening search hides the map toggle. If the map is showing, it also flips back to the
        // list, because the search results live in the list container; otherwise it hides the
        // country tabs. Collapsing restores the toggle and tabs, hides the results, and
        // invalidates the menu so onPrepareOptionsMenu restyles the icons.
        lSearchViewItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionCollapse(MenuItem menuItem) {
                Log.d("TXDV/API", "did collapse");
                lShowVenueItem.setVisible(true);
                if (mShowCountrySelector)
                    mTabLayout.setVisibility(View.VISIBLE);
                mSearchView.clearFocus();
                mSearchContainer.setVisibility(View.GONE);
                invalidateOptionsMenu();
                return true;
            }

            @Override
            public boolean onMenuItemActionExpand(MenuItem menuItem) {

                logAnalytics(MapLogs.BAV_SELECT_SEARCH);

                if (menuItem.equals(lSearchViewItem) && mMapShown) {
                    lShowVenueItem.setVisible(false);

                    onAnimateContents();
                } else {
                    lShowVenueItem.setVisible(false);
                    if (mShowCountrySelector)
                        mTabLayout.setVisibility(View.GONE);
                }

                return true;
            }
        });


        // The only place mSearchView is assigned, so onFilterApply and onResume, which read its
        // query, rely on the menu already being created.
        mSearchView = (SearchView) MenuItemCompat.getActionView(lSearchViewItem);
        mSearchView.setOnQueryTextListener(this);

        // Hint built from the plural venue phrase in the style keys.
        String hint = "Search All " + StyleHelperStyleKeys.Companion.getGlobalPluralVenuePhrase();

        StyleHelper.getInstance().style(StyleHelperEnum.ENUM.TOOLBAR).setStyledToolbarSearchView(mSearchView, hint, mToolbar);

        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public void openFilterSettings() {

        iFilterSessionListener.filterClicked(FilteringType.BROWSE_ALL_VENUES);
        bottomSheetFilterFragment = new BottomSheetVenueFilterFragment();
        bottomSheetFilterFragment.setiBottomVenueFragmentListener(this);
        bottomSheetFilterFragment.show(getSupportFragmentManager(), "otherActions");
    }

    /**
     * The toggle shows a map icon while the list is up and a list icon while the map is up. Every
     * menu icon is re-tinted with the toolbar style each time the menu is prepared.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem showMapMenuItem = menu.findItem(R.id.action_showvenuemap);

        if (!mMapShown) {

            showMapMenuItem.setIcon(R.drawable.ic_map_black_24dp);
            StyleHelper.getInstance().style(StyleHelperEnum.ENUM.TOOLBAR).setItemDrawable(showMapMenuItem.getIcon());
        } else {
            showMapMenuItem.setIcon(R.drawable.ic_list_black_24dp);
            StyleHelper.getInstance().style(StyleHelperEnum.ENUM.TOOLBAR).setItemDrawable(showMapMenuItem.getIcon());
        }
        MenuItem showVenueSearchMenuItem = menu.findItem(R.id.action_showvenuesearch);
        showVenueSearchMenuItem.setIcon(R.drawable.ic_search_black_24dp);
        StyleHelper.getInstance().style(StyleHelperEnum.ENUM.TOOLBAR).setItemDrawable(showMapMenuItem.getIcon());
        StyleHelper.getInstance().style(StyleHelperEnum.ENUM.TOOLBAR).setItemDrawable(showVenueSearchMenuItem.getIcon());
        mFilterMenuItem = menu.findItem(R.id.action_showvenuefilter);

        mFilterMenuItem.setVisible(StyleHelperStyleKeys.Companion.isVenueFilteringSupportEnable() && Accessor.getCurrent().getDaoSession().getJoinVenueServiceModeDao().loadAll().size() > 0);

        refreshFilterActive(mFilterMenuItem, true, BottomSheetVenueFilterFragment.VENUES_FILTERING);


        return super.onPrepareOptionsMenu(menu);
    }

    private void hideTabIndicator() {

        mTabLayout.setSelectedTabIndicatorColor(Color.TRANSPARENT);
    }

    private void showTabIndicator() {

        mTabLayout.setSelectedTabIndicatorColor(Util.findColor(StyleHelperStyleKeys.Companion.getHorizontalMenuSelectedIndicatorColor()));
    }

    @Override
    public void onStart() {
        super.onStart();
        mapView.onStart();
    }

    /**
     * Flips mMapShown, then runs two animators. The "in" set drives the map container and the
     * "out" set drives the list container, with right-hand animators going to the map and
     * left-hand ones coming back. Camera and marker work waits for the listeners, so it runs
     * against the new state.
     */
    private void onAnimateContents() {

        // Checked before the flip, so the map screen view is logged only when the map is about to
        // appear.
        if (!mMapShown)
            TXDAnalytics.getInstance().screenView(this, "Browse All Venues - Map");

        mMapShown = !mMapShown;

        int lInAnimatorId = (mMapShown) ? R.animator.card_flip_right_in : R.animator.card_flip_left_out;
        int lOutAnimatorId = (mMapShown) ? R.animator.card_flip_right_out : R.animator.card_flip_left_in;

        AnimatorSet set = (AnimatorSet) AnimatorInflater.loadAnimator(this, lInAnimatorId);
        set.setTarget(mMapContainer);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Returning to the list makes it visible at once, clears the dialog bookkeeping
                // and re-selects the stored page without logging. With mMapShown false, that call
                // only records the index.
                if (!mMapShown) {
                    mListContainer.setVisibility(View.VISIBLE);
                    emptyFitleredVenuesDialogPresented.clear();
                    showEmptyMapDialog = false;
                    if (mShowCountrySelector)
                        mTabLayout.setVisibility(View.VISIBLE);
                    showCameraAnimation = true;
                    onCountrySelected(lastSelectedCountryIndex, false);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mMapContainer.clearAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        set.start();

        AnimatorSet outSet = (AnimatorSet) AnimatorInflater.loadAnimator(this, lOutAnimatorId);
        outSet.setTarget(mListContainer);
        outSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                mListContainer.clearAnimation();
                // Going to the map hides the list only after its animation ends. The stored page
                // is then re-selected with the map showing, which fits the camera to that
                // country's filtered venues.
                if (mMapShown) {

                    mListContainer.setVisibility(View.GONE);

                    if (lastSelectedCountryIndex != -1)
                        onCountrySelected(lastSelectedCountryIndex, false);
                }

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        outSet.start();
    }

    /**
     * Every event is registered with a count of 1.
     */
    private void logAnalytics(com.alnomex.logs.ILogType type) {

        FirebaseAnalyticsLogs.logEventRegister(this, type, 1L);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        // The log calls run before onAnimateContents, so they read the pre-flip state: a shown map
        // means the list is being entered. County markers are built only on the first map showing,
        // with isFromZoom false, so the camera fits all venues. Later markers come from camera
        // moves and events.
        if (itemId == R.id.action_showvenuemap) {

            if (mMapShown) {
                logAnalytics(ScreenUsageLogs.SELECT_LIST);
                logAnalytics(MapLogs.BAV_ENTER_SCREEN);
            } else {
                logAnalytics(ScreenUsageLogs.SELECT_MAP);
                logAnalytics(MapLogs.MAP_ENTER_SCREEN);

            }
            onAnimateContents();
            invalidateOptionsMenu();
            if (!isDidViewMap()) {
                setDidViewMap(true);

                Log.d("TXD/API", "Loading Map!");
                try {

                    setUpCountyMarkers(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return true;
        }
        // Finishes first and logs afterwards; mMapShown still holds the state the user left from.
        if (itemId == android.R.id.home) {

            finish();
            if (mMapShown)
                logAnalytics(MapLogs.MAP_BACK_BUTTON);
            else
                logAnalytics(MapLogs.BAV_BACK_BUTTON);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * With the country selector off, the tabs are hidden and the adapter gets no country list. The
     * adapter and its listener are created once. Later calls only notify it, and onResume and
     * handleVenuesUpdated pass the countries through updateCountries.
     */
    public void refreshVenueCountriesPagerAdapter() {

        List<Country> lAllCountries;
        if (!mShowCountrySelector) {
            mTabLayout.setVisibility(View.GONE);
            lAllCountries = null;
        } else
            lAllCountries = StyleHelperStyleKeys.Companion.getAllCountries();

        if (mVenueCountriesPagerAdapter == null) {

            mVenueCountriesPagerAdapter = new VenueCountriesPagerAdapter(VenueListActivity.this, mUseGrouping,
                    mApplyNewVisualDisplayStyle, lAllCountries, new VenueCountriesPagerAdapter.OnVenueCountriesPagerAdapterListener() {
                @Override
                public void onListItemClickListener(int pPosition, Venue pVenue) {
                    iFilterSessionListener.venueSelected(FilteringType.BROWSE_ALL_VENUES);
                    logAnalytics(MapLogs.BAV_SELECT_VENUE);
                    selectVenue(pVenue);
                }

                @Override
                public void onSwipeToRefreshListener(int pPosition) {

                    // The page's swipe layout is found by the tag "mSwipeRefreshLayout" plus its
                    // position, so initiateRefresh can show and stop its spinner. Clearing
                    // mRefreshed makes that call send a new request.
                    mSwipeRefreshLayout = (SwipeRefreshLayout) mViewPager.findViewWithTag("mSwipeRefreshLayout" + pPosition);
                    mRefreshed = false;
                    initiateRefresh();
                }

                @Override
                public void onResetFilterIcon() {

                    // Whatever resets filters from a page also forgets every dialog shown for an
                    // empty country, so the dialog can appear again.
                    refreshFilterActive(mFilterMenuItem, true, BottomSheetVenueFilterFragment.VENUES_FILTERING);
                    emptyFitleredVenuesDialogPresented.clear();
                    showEmptyMapDialog = false;

                }

            });
            mViewPager.setAdapter(mVenueCountriesPagerAdapter);
        } else {

            mVenueCountriesPagerAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Drops all venue filters, updates the filter icon and redraws the county tier. It passes
     * isFromZoom true, so the camera does not move.
     */
    private void clearMap() {
        clearVenueFilters();

        refreshFilterActive(mFilterMenuItem, true, BottomSheetVenueFilterFragment.VENUES_FILTERING);

        setUpCountyMarkers(true);

    }

    /**
     * Synchronized because background tasks call it. The dialog appears only while the map is
     * shown, and for a country only when no dialog for it is already up. A null country, which
     * setUpCountyMarkers passes when no country selector is used, skips that check.
     */
    private synchronized void showEmptyMapViewDialog(final Country country, final int selectedCountryIndex, final int lastSelectedCountryIndex) {

        if (mMapShown && (country == null || !emptyFitleredVenuesDialogPresented.containsKey(country.getCountryCode()) || !emptyFitleredVenuesDialogPresented.get(country.getCountryCode()))) {

            if (country != null) {

                // Marked before the dialog is posted, so a second call that arrives before the
                // dialog appears does not queue another one.
                emptyFitleredVenuesDialogPresented.put(country.getCountryCode(), true);
            }

            DialogInterface.OnClickListener okDialogListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Reset path: clears filters and redraws, refreshes the pages, then, when a
                    // page was given, moves the pager to it after 100 ms and selects it so the
                    // camera fits its now-unfiltered venues.
                    clearMap();
                    refreshVenueCountriesPagerAdapter();
                    showEmptyMapDialog = false;
                    showCameraAnimation = true;
                    if (country != null)
                        emptyFitleredVenuesDialogPresented.put(country.getCountryCode(), false);

                    if (selectedCountryIndex != -1) {
                        mViewPager.postDelayed(new java.lang.Runnable() {

                            @Override
                            public void run() {
                                mViewPager.setCurrentItem(selectedCountryIndex);
                            }
                        }, 100);
                        onCountrySelected(selectedCountryIndex);
                    }
                }
            };

            DialogInterface.OnCancelListener cancelDialogListener = new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {

                    // Cancel path: returns the pager to the previous good page after 100 ms. The
                    // resulting onPageSelected goes through onCountrySelected, where
                    // showCameraAnimation false skips the camera move.
                    if (country != null)
                        emptyFitleredVenuesDialogPresented.put(country.getCountryCode(), false);
                    showEmptyMapDialog = false;
                    if (lastSelectedCountryIndex != -1) {
                        showCameraAnimation = false;
                        mViewPager.postDelayed(new java.lang.Runnable() {
                            @Override
                            public void run() {

                                mViewPager.setCurrentItem(lastSelectedCountryIndex);
                            }
                        }, 100);
                    }
                }
            };
            // The dialog is built on the main looper because callers such as onCountrySelected's
            // doInBackground run on a pool thread.
            Handler mainHandler = new Handler(Looper.getMainLooper());

            java.lang.Runnable runnable = new java.lang.Runnable() {
                @Override
                public void run() {
                    showEmptyMapDialog = true;
                    DialogHelper.onShouldPromptUser(VenueListActivity.this, "No results", "Please try editing your filter selections or you can see all venues by tapping the button below", "Reset filters", "", okDialogListener, null,
                            cancelDialogListener);
                }
            };
            mainHandler.post(runnable);


        }
    }

    /**
     * Runs a database query, so it is called from background tasks. It limits the country's venues
     * to those with both latitude and longitude, then FilterHelper adds the service-mode filters
     * from the current maps to the same builder before it runs.
     */
    private List<Venue> getFitleredVenues(final Country country) {

        QueryBuilder<Venue> birthDateQueryBuilder = Accessor.getCurrent().getDaoSession().getVenueDao().queryBuilder().where(
                VenueDao.Properties.CountryCode.eq(country.getCountryCode())).where(VenueDao.Properties.Latitude.isNotNull()).where(VenueDao.Properties.Longitude.isNotNull());
        FilterHelper.applyFilters(birthDateQueryBuilder, mServices, mVenuesServices);
        return birthDateQueryBuilder.list();
    }

    private void onCountrySelected(final int pPageNumber) {

        onCountrySelected(pPageNumber, true);
    }

    /**
     * Logs the country change only when asked, so re-selection after a flip is not counted. Only a
     * map-side selection does database work; a list-side selection just records the page.
     */
    private void onCountrySelected(final int pPageNumber, boolean log) {

        if (log) {
            if (mMapShown)
                logAnalytics(MapLogs.MAP_CHANGE_COUNTRY);
            else
                logAnalytics(MapLogs.BAV_CHANGE_COUNTRY);
        }
        currentSelectedCountry = mVenueCountriesPagerAdapter.getPageTitle(pPageNumber);

        final LatLngBounds.Builder lLatLngBuilder = LatLngBounds.builder();
        if (currentSelectedCountry != null) {
            if (mMapShown) {

                mHasMapCountryBeenSelected = true;

                AsyncTask getVenuesList = new AsyncTask() {
                    @Override
                    protected final Object doInBackground(Object[] params) {

                        // The page title is matched as a substring of country names and only the
                        // first match is used. When no country matches, the builder stays empty,
                        // build throws in onPostExecute, the exception is caught and the camera
                        // stays put.
                        List<Country> countryList = Accessor.getCurrent().getDaoSession().getCountryDao().queryBuilder().where(
                                CountryDao.Properties.Name.like("%" + currentSelectedCountry.toString() + "%")).limit(1).list();
                        if (!countryList.isEmpty()) {
                            Country country = countryList.get(0);

                            List<Venue> venuesList = getFitleredVenues(country);

                            // An empty filtered result keeps the previous page and code and asks
                            // for the dialog, handing over both this page and the previous page
                            // for the reset and cancel paths. A non-empty result makes this
                            // country the current one for the map tiers.
                            if (venuesList.size() == 0) {

                                showEmptyMapViewDialog(country, pPageNumber, lastSelectedCountryIndex);

                            } else {
                                lastSelectedCountryIndex = pPageNumber;

                                lastSelectedCountryCode = country.getCountryCode();
                            }

                            // With an empty venue list nothing is included, so the camera step
                            // below fails and is caught.
                            for (Venue venue : venuesList) lLatLngBuilder.include(venue.getLocation());
                        }
                        return null;
                    }

                    @Override
                    protected final void onPostExecute(final Object result) {

                        super.onPostExecute(result);

                        try {

                            // Runs on the UI thread, where the map may be moved. The fitted bounds
                            // are also kept for getVisibleVenues.
                            currentVisibleBounds = lLatLngBuilder.build();
                            CameraUpdate lCameraUpdate = CameraUpdateFactory.newLatLngBounds(currentVisibleBounds, MAP_BOUNDS_PADDING);
                            if (showCameraAnimation)
                                getGoogleMap().animateCamera(lCameraUpdate);

                            showCameraAnimation = true;
                        } catch (Throwable pThrowable) {

                            pThrowable.printStackTrace();
                        }
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {

                lastSelectedCountryIndex = pPageNumber;
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        mapView.onResume();


        // The title appends "s" to the singular venue phrase, so a phrase of "Venue" gives "Browse
        // All Venues".
        setBarTitle("Browse All " + String.format("%ss", StyleHelperStyleKeys.Companion.getGlobalVenuePhrase()));
        refreshVenueCountriesPagerAdapter();

        // Listeners are cleared before being added, so repeated resumes do not stack duplicates.
        // Tab reselection is handled because picking the current tab changes no page and so fires
        // no onPageSelected.
        mTabLayout.clearOnTabSelectedListeners();
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                onCountrySelected(tab.getPosition());
            }
        });


        mViewPager.clearOnPageChangeListeners();
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public final void onPageScrolled(final int pPosition, final float pPositionOffset, final int pPositionOffsetPixels) {
            }

            @Override
            public final void onPageSelected(final int pPageNumber) {
                onCountrySelected(pPageNumber);
            }

            @Override
            public final void onPageScrollStateChanged(final int pState) {
            }
        });
        // Links the tabs to the pager after the page listener is added. Each tab change therefore
        // reaches onCountrySelected through onPageSelected.
        mTabLayout.setupWithViewPager(mViewPager);


        if (mRecyclerView != null) {

            final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);

            mRecyclerView.setHasFixedSize(true);
            // vertical divider, no margin
            if (mRecyclerView.getItemDecorationCount() == 0)
                mRecyclerView.addItemDecoration(new DividerItemDecoration(this
                        , LinearLayoutManager.VERTICAL, 0));
            mRecyclerView.setLayoutManager(linearLayoutManager);
            // A new search adapter is made on every resume, filled with the filtered venues, and
            // given the open query again, so the results reflect filters changed while the screen
            // was away.
            mVenueAdapter = new VenueAdapter(this,
                    (mApplyNewVisualDisplayStyle) ? R.layout.listitem_venue_visual : R.layout.listitem_venue_small, new GenericListAdapter.Listener.Adapter<Venue>() {

                @Override
                public void onItemsFiltered(List<Venue> filtered) {
                    // An empty filter result swaps the list for the "no results" text; otherwise
                    // the list returns and is redrawn.
                    if (mVenueAdapter.getItemCount() == 0) {

                        mRecyclerView.setVisibility(View.GONE);

                        mTextView.setVisibility(View.VISIBLE);

                    } else {

                        mRecyclerView.setVisibility(View.VISIBLE);

                        mTextView.setVisibility(View.GONE);

                        mVenueAdapter.notifyDataSetChanged();

                    }
                }

                @Override
                public void onItemClick(List<Venue> items, int position, final Venue item) {

                    iFilterSessionListener.venueSelected(FilteringType.BROWSE_ALL_VENUES);
                    selectVenue(item);
                }
            }, true, mUseGrouping, (mApplyNewVisualDisplayStyle) ? VenueAdapter.MAP_CONFIGURATION_VISUAL : VenueAdapter.MAP_CONFIGURATION_SMALL);
            mRecyclerView.setAdapter(mVenueAdapter);
            mVenueAdapter.onRefresh(StyleHelper.getInstance().getFilteredVenues(mServices, mVenuesServices));
            if (mSearchView != null && !mSearchView.isIconified()) {
                this.onQueryTextChange(mSearchView.getQuery().toString());
            }
        }
        // The same country rule as refreshVenueCountriesPagerAdapter: null when the selector is
        // off, all countries otherwise.
        if (!mShowCountrySelector)
            mVenueCountriesPagerAdapter.updateCountries(null);
        else
            mVenueCountriesPagerAdapter.updateCountries(StyleHelperStyleKeys.Companion.getAllCountries());

        // Refreshes when the base class reports a repeated resume or when no request has been sent
        // yet. mRefreshed is cleared first because initiateRefresh does nothing while it is true.
        if (isMultiResume() || !mRefreshed) {
            mRefreshed = false;
            initiateRefresh();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        mapView.onPause();
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        mapView.onDestroy();

        iFilterSessionListener.stopSession(FilteringType.BROWSE_ALL_VENUES);
    }

    @Override
    public void onStop() {
        super.onStop();
        mapView.onStop();
    }

    /**
     * Clears the stored venue filters and the empty-country dialog bookkeeping together, so a
     * later empty result can prompt again.
     */
    private void clearVenueFilters() {
        Accessor.getCurrent().clearFilters(BottomSheetVenueFilterFragment.VENUES_FILTERING);
        emptyFitleredVenuesDialogPresented.clear();
        showEmptyMapDialog = false;
    }

    /**
     * Rebuilds serviceMode id to venue ids from the join rows. For example, the joins (venue 3,
     * mode 1), (venue 5, mode 1) and (venue 3, mode 2) give {1: [3, 5], 2: [3]}. Both collections
     * are built afresh, so a reply with no joins leaves them empty.
     */
    private void setVenuesServices(List<JoinVenueServiceMode> joinVenueServiceModes) {

        Map<Long, List<Long>> lVenuesServices = new HashMap<>();
        List<ServiceMode> lServices = new ArrayList<>();

        for (JoinVenueServiceMode joinServices : joinVenueServiceModes) {

            if (lVenuesServices.containsKey(joinServices.getServiceMode()))
                lVenuesServices.get(joinServices.getServiceMode()).add(joinServices.getVenueId());

            else {

                List<Long> venuesList = new ArrayList<>();
                venuesList.add(joinServices.getVenueId());
                lVenuesServices.put(joinServices.getServiceMode(), venuesList);
            }
        }

        // Services come from every ServiceMode row, not only from modes that appear in the joins.
        lServices.addAll(Accessor.getCurrent().getDaoSession().getServiceModeDao().loadAll());
        // New collections are swapped in rather than filled in place, so background tasks that
        // still hold the old ones are not changed under them.
        mVenuesServices = lVenuesServices;
        mServices = lServices;
        // The pager pages read the same collections, so their lists filter with the fresh joins.
        mVenueCountriesPagerAdapter.setmServices(mServices);
        mVenueCountriesPagerAdapter.setmVenuesServices(mVenuesServices);
        Log.d("TXD/APP", "Services and Venues refreshed");
    }

    /**
     * Does nothing while mRefreshed is true. mRefreshed is set as soon as the request is sent, not
     * when the reply comes, so a second call during the request is ignored. The react flag lets
     * handleVenuesUpdated act until the callback clears it.
     */
    private void initiateRefresh() {

        if (!mRefreshed) {
            setShouldReactToVenuesUpdated(true);
            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout.setRefreshing(true);
            }

            try {

                long siteid = Accessor.getCurrent().getCurrentVenueId();
                long salesareaid = Accessor.getCurrent().getCurrentSalesAreaId();

                ((TXDApplication) getApplication()).getIOrderClient().getVenues(siteid, salesareaid,
                        new VenuesCallback() {
                            @Override
                            public final void onRequestResult(final iOrderClient pClient, final ApiResponse pResponse, final VenuesResponse pResult) {

                                // A successful reply first rebuilds the service maps from its
                                // joins and then stops the spinner; a failure only stops the
                                // spinner.
                                super.onRequestResult(pClient, pResponse, pResult);
                                //initialize joins and global services
                                setVenuesServices(pResult.getJoinVenueServiceModes());
                                onUpdateUi();
                            }

                            @Override
                            public final void onRequestFailed(final JSONObject pOptions, final ApiError pError) {

                                super.onRequestFailed(pOptions, pError);
                                onUpdateUi();
                            }

                            private void onUpdateUi() {
                                // The spinner and the react flag are changed through
                                // runOnUiThread, whichever thread delivers the callback.
                                runOnUiThread(new java.lang.Runnable() {
                                    @Override
                                    public final void run() {
                                        if (mSwipeRefreshLayout != null) {
                                            mSwipeRefreshLayout.setRefreshing(false);
                                        }
                                        setShouldReactToVenuesUpdated(false);
                                    }
                                });
                            }
                        });

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Also set when building the request throws JSONException, so a failed attempt is not
            // retried until something clears mRefreshed.
            mRefreshed = true;
        }
    }

    /**
     * Acts only on a changed-venues event that arrives while a request of this screen is in
     * flight. It refreshes the pages' countries and redraws the county tier with a camera fit over
     * all venues.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleVenuesUpdated(EventVenuesUpdated pEvent) {
        if (pEvent.isChanged()) {
            if (isShouldReactToVenuesUpdated()) {
                if (!mShowCountrySelector)
                    mVenueCountriesPagerAdapter.updateCountries(null);
                else
                    mVenueCountriesPagerAdapter.updateCountries(StyleHelperStyleKeys.Companion.getAllCountries());

                setUpCountyMarkers(false);
            }
        }
    }

    /**
     * Hides the keyboard only; onQueryTextChange has already filtered for every keystroke.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        mSearchView.clearFocus();

        return true;
    }

    /**
     * Each keystroke is logged and filters the search adapter. Empty text filters with "", and the
     * results container stays as it is until the search item collapses. Returning false leaves
     * further handling to the SearchView.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        TXDAnalytics.getInstance().logSearchEvent(newText);
        if (TextUtils.isEmpty(newText)) {
            mVenueAdapter.getFilter().filter("");
        } else {
            mSearchContainer.setVisibility(View.VISIBLE);
            mVenueAdapter.getFilter().filter(newText);

        }
        return false;
    }


    /**
     * Stores the map and fits the camera to all filtered venues. At this point the service maps
     * may still be empty. Failures, such as no located venue, are caught and leave the default
     * camera.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap = googleMap;

        try {
            mGoogleMap.moveCamera(
                    CameraUpdateFactory.newLatLngBounds(VenueListActivity.getLatLngBounds(StyleHelper.getInstance().getFilteredVenues(mServices, mVenuesServices)), MAP_BOUNDS_PADDING));
        } catch (Throwable pThrowable) {
            pThrowable.printStackTrace();
        }
        getGoogleMap().getUiSettings().setZoomControlsEnabled(false);
        getGoogleMap().getUiSettings().setMyLocationButtonEnabled(false);
        getGoogleMap().getUiSettings().setMapToolbarEnabled(false);
        getGoogleMap().setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public final void onMapLoaded() {
            }
        });

        // Taps are ignored while markers are still fading in. Returning false then lets the map
        // apply its default behaviour of centring the marker and opening its info window.
        getGoogleMap().setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public final boolean onMarkerClick(final Marker pMarker) {

                // Dropping the stored country bounds makes later visible-venue lookups use the
                // live map region.
                currentVisibleBounds = null;
                if (getMapInterpolator().isInterpolating()) {

                    return false;
                }
                shownMarker = pMarker;
                // On a venue marker the camera is re-centred above the pin. For example, with the
                // pin at screen y 800 and a 1200 px map, the new centre is at y 200, so the pin
                // ends 600 px below the centre.
                if (getVenueDisplayMode().equals(EVenueDisplayMode.VENUE)) {

                    Projection proj = mGoogleMap.getProjection();
                    Point markerPoint = proj.toScreenLocation(new LatLng(pMarker.getPosition().latitude, pMarker.getPosition().longitude));
                    // move the camera up by half the map height so the info window fits
                    Point mapCenterPoint = new Point(markerPoint.x,
                            markerPoint.y - mMapContainer.getHeight() / 2);
                    LatLng mapCenterLatLng = proj.fromScreenLocation(mapCenterPoint);

                    pMarker.showInfoWindow();
                    getGoogleMap().animateCamera(CameraUpdateFactory.newLatLng(mapCenterLatLng));

                } else if (getVenueDisplayMode().equals(EVenueDisplayMode.TOWN_CITY)) {
                    City city;
                    // A city group tap switches to the venue tier and draws that city's venues,
                    // fitting the camera to the city bounds. A marker with no city entry falls
                    // back to the default behaviour.
                    if ((city = mMarkerCityMap.get(pMarker.getId())) != null) {

                        setVenueDisplayMode(EVenueDisplayMode.VENUE);
                        onConfigureVenueMarkers(city.getVenues(), city.cityVenuesBounds, true);
                    } else {
                        return false;
                    }
                } else if (getVenueDisplayMode().equals(EVenueDisplayMode.COUNTY)) {
                    // The tier changes to TOWN_CITY before the lookup. Only when the marker maps
                    // to a county are that county's individual venues drawn and the camera fitted
                    // to its bounds.
                    setVenueDisplayMode(EVenueDisplayMode.TOWN_CITY);
                    County county;
                    if ((county = mMarkerCountyMap.get(pMarker.getId())) != null) {
                        onConfigureVenueMarkers(county.getVenues(), county.countyVenuesBounds, true);
                    } else {

                        return false;
                    }
                }
                return true;    // True, since we're consuming the event
            }
        });
        // getInfoWindow supplies the whole window for venue markers. For other markers it returns
        // null, and with getInfoContents also null the map draws its default window.
        mGoogleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

            @Override
            public View getInfoWindow(Marker marker) {

                logEvent(MapLogs.MAP_CLICK_PIN);

                Venue venue = mMarkerVenueMap.get(marker.getId());
                if (venue != null) {

                    // One view is inflated and reused for every venue window, so each field,
                    // including visibility, is set again on every call.
                    if (infoWindow == null) {
                        infoWindow = LayoutInflater.from(VenueListActivity.this).inflate(R.layout.mapmarkerinfo_nearby, null, false);
                    }

                    TextView txtMapNearbyVenueName = infoWindow.findViewById(R.id.txtMapNearbyVenueName);
                    TextView txtMapNearbyAddressLine1 = infoWindow.findViewById(R.id.txtMapNearbyAddressLine1);
                    TextView txtMapNearbyAddressLine2 = infoWindow.findViewById(R.id.txtMapNearbyAddressLine2);
                    TextView txtMapNearbyAddressLine3 = infoWindow.findViewById(R.id.txtMapNearbyAddressLine3);
                    TextView txtMapNearbyCounty = infoWindow.findViewById(R.id.txtMapNearbyCounty);
                    TextView txtMapNearbyTown = infoWindow.findViewById(R.id.txtMapNearbyTown);
                    TextView txtMapNearbyPostcode = infoWindow.findViewById(R.id.txtMapNearbyPostcode);
                    TableLayout servicesTableLayout = infoWindow.findViewById(R.id.servicesTableLayout);

                    // Both layers of the bubble background, the body and the rotated chevron, are
                    // tinted with the row background colour before the view takes the drawable.
                    LayerDrawable layerDrawable = (LayerDrawable) getResources().getDrawable(R.drawable.marker_background);

                    final GradientDrawable shape = (GradientDrawable) layerDrawable.findDrawableByLayerId(R.id.marker_shape_item1);
                    shape.setColor(Util.findColor(StyleHelperStyleKeys.Companion.getListViewRowBackgroundColor()));
                    GradientDrawable chevronShape = (GradientDrawable) ((RotateDrawable) layerDrawable.findDrawableByLayerId(R.id.marker_shape_item2)).getDrawable();
                    chevronShape.setColor(Util.findColor(StyleHelperStyleKeys.Companion.getListViewRowBackgroundColor()));

                    infoWindow.setBackgroundResource(R.drawable.marker_background);

                    StyleHelper.getInstance().style(StyleHelperEnum.ENUM.TABLE_VIEW).setStyledTableViewPrimaryText(txtMapNearbyVenueName, false);

                    StyleHelper.getInstance().setStyledTableViewRowDetailTitle(txtMapNearbyAddressLine1);
                    StyleHelper.getInstance().setStyledTableViewRowDetailTitle(txtMapNearbyAddressLine2);
                    StyleHelper.getInstance().setStyledTableViewRowDetailTitle(txtMapNearbyAddressLine3);
                    StyleHelper.getInstance().setStyledTableViewRowDetailTitle(txtMapNearbyCounty);
                    StyleHelper.getInstance().setStyledTableViewRowDetailTitle(txtMapNearbyTown);
                    StyleHelper.getInstance().setStyledTableViewRowDetailTitle(txtMapNearbyPostcode);

                    Button selectVenueButton = infoWindow.findViewById(R.id.btnSelect);
                    selectVenueButton.setText("Select " + StyleHelperStyleKeys.Companion.getGlobalVenuePhrase());
                    StyleHelper.getInstance().style(StyleHelperEnum.ENUM.BUTTON).setStyledButton(selectVenueButton, false, 0.0f);

                    final ImageView txtMapNearbyImage = infoWindow.findViewById(R.id.txtMapNearbyVenueImage);

                    txtMapNearbyVenueName.setText(venue.getName());
                    txtMapNearbyAddressLine1.setText(venue.getAddressLine1());

                    // Optional address lines are hidden when null or empty, so no blank rows take
                    // space.
                    if (venue.getAddressLine2() != null && venue.getAddressLine2().length() > 0) {
                        txtMapNearbyAddressLine2.setVisibility(View.VISIBLE);
                        txtMapNearbyAddressLine2.setText(venue.getAddressLine2());
                    } else
                        txtMapNearbyAddressLine2.setVisibility(View.GONE);

                    if (venue.getAddressLine3() != null && venue.getAddressLine3().length() > 0) {
                        txtMapNearbyAddressLine3.setVisibility(View.VISIBLE);
                        txtMapNearbyAddressLine3.setText(venue.getAddressLine3());
                    } else
                        txtMapNearbyAddressLine3.setVisibility(View.GONE);

                    txtMapNearbyCounty.setText(venue.getCounty());
                    txtMapNearbyTown.setText(venue.getCity());
                    txtMapNearbyPostcode.setText(venue.getPostcode());



                    // The map draws the returned view as a still image. A bitmap that arrives
                    // later is set on the view, and the window is then shown again so the image
                    // appears.
                    if (venue.getImages().size() > 0) {

                        txtMapNearbyImage.setVisibility(View.VISIBLE);

                        final String imageUrl = venue.getImages().get(0).getUrl();
                        // The load starts only when no image has loaded for the open window and
                        // the URL is not the one last shown.
                        if (!markerImageLoaded && imageUrl != currentImageUrl) {

                            FrescoHelper.FrescoBitmapLoaderListener listener = new FrescoHelper.FrescoBitmapLoaderListener() {

                                @Override
                                public void onSuccessLoadImage(final Bitmap bitmap) {

                                    markerImageLoaded = true;
                                    // Skipped when the window has closed in the meantime, so a
                                    // late image does not reopen it.
                                    if (shownMarker != null) {
                                        final ImageView v = txtMapNearbyImage;
                                        new Handler(Looper.getMainLooper()).post(new java.lang.Runnable() {
                                            @Override
                                            public void run() {

                                                v.setImageBitmap(bitmap);
                                                v.setVisibility(View.VISIBLE);

                                                v.invalidate();

                                               shownMarker.showInfoWindow();
                                                currentImageUrl = imageUrl;
                                            }
                                        });


                                    }
                                }

                                @Override
                                public void onFailedLoadImage(String error) {

                                }
                            };
                            FrescoHelper.Companion.getBitmap(imageUrl, listener);


                        }
                    } else {

                        txtMapNearbyImage.setVisibility(View.GONE);
                    }
                    FilterHelper.addServicesIcon(VenueListActivity.this, servicesTableLayout, MAX_SERVICE_ICON_IN_ROW, VenueListActivity.this, venue);
                    return infoWindow;
                }
                return null;
            }

            @Override
            public View getInfoContents(Marker arg0) {
                return null;
            }
        });

        // Clears the open marker and the loaded flag, so the next window starts a fresh image
        // load.
        mGoogleMap.setOnInfoWindowCloseListener(new GoogleMap.OnInfoWindowCloseListener() {
            @Override
            public void onInfoWindowClose(Marker marker) {
                shownMarker = null;

                markerImageLoaded = false;
            }
        });

        // Clears the reused image before selecting the venue, so the next window does not show
        // this venue's picture.
        mGoogleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker arg0) {
                logEvent(MapLogs.MAP_SELECT_VENUE_FROM_MARKER);

                Venue venue = mMarkerVenueMap.get(arg0.getId());
                markerImageLoaded = false;

                ImageView txtMapNearbyImage = infoWindow.findViewById(R.id.txtMapNearbyVenueImage);
                txtMapNearbyImage.setImageBitmap(null);

                if (venue != null) {

                    iFilterSessionListener.venueSelected(FilteringType.BROWSE_ALL_VENUES);
                    selectVenue(venue.getId(), false);
                }
            }
        });

        // Called for every camera move; setMarkers redraws only when the tier or the tab has
        // changed.
        mGoogleMap.setOnCameraMoveListener(new GoogleMap.OnCameraMoveListener() {
            @Override
            public void onCameraMove() {


                setMarkers();
            }
        });
    }


    private void logEvent(ILogType type) {


        FirebaseAnalyticsLogs.logEventRegister(this, type, 1L);
    }

    /**
     * Zoom below 7.5 gives COUNTY, and above 7.5 but below 10 gives TOWN_CITY. Anything else gives
     * VENUE: zoom 6 is COUNTY, 9 is TOWN_CITY, and 7.5 exactly or 12 is VENUE.
     */
    private void setMarkers() {

        EVenueDisplayMode displayMode = EVenueDisplayMode.VENUE;
        CameraPosition cameraPosition = mGoogleMap.getCameraPosition();
        if (cameraPosition.zoom < 7.5)
            displayMode = EVenueDisplayMode.COUNTY;
        else if (cameraPosition.zoom > 7.5 && cameraPosition.zoom < 10)
            displayMode = EVenueDisplayMode.TOWN_CITY;

        // Redraws when the tier differs from the stored mode, when the selected tab has changed,
        // or on the first call. The stored mode is updated either way.
        if (getVenueDisplayMode() != displayMode || lastSelectedTab != mTabLayout.getSelectedTabPosition() || lastSelectedTab == -1) {

            switch (displayMode) {
                case VENUE:

                    onConfigureVenueMarkers(getVisibleVenues(), onFetchVisibleRegion(), false);
                    break;
                case TOWN_CITY:

                    setUpCityMarkers();

                    break;
                case COUNTY:

                    setUpCountyMarkers(true);
                    break;
            }
            lastSelectedTab = mTabLayout.getSelectedTabPosition();
        }
        setVenueDisplayMode(displayMode);
    }

    /**
     * Keeps only filtered venues whose location lies inside the stored country bounds, or inside
     * the live visible region when none are stored.
     */
    private List<Venue> getVisibleVenues() {

        List<Venue> venuesList = StyleHelper.getInstance().getFilteredVenues(mServices, mVenuesServices);

        List<Venue> returnList = new ArrayList<>();
        LatLngBounds pVisibleBounds = (currentVisibleBounds != null) ? currentVisibleBounds : onFetchVisibleRegion();
        for (Venue venue : venuesList) {

            if (venue.getLocation() != null && pVisibleBounds.contains(venue.getLocation()))
                returnList.add(venue);
        }
        return returnList;
    }


    /**
     * Groups the filtered venues of the current country by county. Each county gets one marker at
     * the centre of its venues' bounds, labelled with its count of located venues. With isFromZoom
     * false and at least one marker, the camera then fits all venues.
     */
    private void setUpCountyMarkers(final boolean isFromZoom) {
        mMarkerCountyMap.clear();
        final Map<County, MarkerOptions> lMarkerOptionsMap = new HashMap<>();


        AsyncTask<Void, Void, List<County>> asyncTask = new AsyncTask<Void, Void, List<County>>() {
            @Override
            protected List<County> doInBackground(Void... params) {


                List<Venue> filteredVenues = StyleHelper.getInstance().getFilteredVenues(mServices, mVenuesServices);

                LatLngBounds.Builder lLatLngBuilderAll = LatLngBounds.builder();

                for (Venue vn : filteredVenues) {
                    if (vn.getLocation() != null)
                        lLatLngBuilderAll.include(vn.getLocation());
                }

                if (!filteredVenues.isEmpty())
                    allVenuesBounds = lLatLngBuilderAll.build();
                // When the selected page's country has no filtered venues, the no-results dialog
                // is requested from this background thread; that method posts the dialog itself.
                if (currentSelectedCountry != null) {
                    List<Country> countries = Accessor.getCurrent().getDaoSession().getCountryDao().queryBuilder().where(
                            CountryDao.Properties.Name.like("%" + currentSelectedCountry.toString() + "%")).limit(1).list();

                    if (countries.size() > 0) {

                        List<Venue> venuesList = getFitleredVenues(countries.get(0));
                        if (venuesList.size() == 0) {
                            showEmptyMapViewDialog(countries.get(0), -1, -1);

                            showEmptyMapDialog = true;

                        }


                    }
                }




                List<County> countyFiltered = StyleHelper.getInstance().getFilteredCounties(mServices, mVenuesServices, lastSelectedCountryCode);
                for (County county : countyFiltered) {

                    LatLngBounds.Builder lLatLngBuilder = LatLngBounds.builder();
                    final List<Venue> venues = StyleHelper.getInstance().getFilteredVenues(mServices, mVenuesServices, county.getVenues(), lastSelectedCountryCode);
                    int numVenues = 0;
                    for (Venue vn : venues) {
                        if (vn.getLocation() != null) {
                            lLatLngBuilder.include(vn.getLocation());
                            numVenues++;
                        }
                    }


                    if (numVenues > 0) {
                        county.countyVenuesBounds = lLatLngBuilder.build();
                    }


                    // Icons are cached by count, so a county with 12 located venues makes the "12"
                    // icon once and reuses it for any later group of 12.
                    BitmapDescriptor descriptor = mBitmapMap.get(String.valueOf(numVenues));

                    String countryIcon = String.valueOf(numVenues);
                    if (descriptor == null) {
                        final Bitmap icon = getGroupGenerator().makeIcon(countryIcon);
                        if (icon != null) {
                            descriptor = BitmapDescriptorFactory.fromBitmap(icon);
                            mBitmapMap.put(countryIcon, descriptor);
                        }
                    }

                    // Only counties with bounds get a marker, and each starts at alpha 0 because
                    // MapInterpolator throws for a visible marker when fading.
                    if (county.countyVenuesBounds != null) {
                        MarkerOptions markerOptions = new MarkerOptions().
                                alpha(0f).
                                position(county.countyVenuesBounds.getCenter()).icon(descriptor);

                        lMarkerOptionsMap.put(county, markerOptions);
                    }
                }

                return countyFiltered;
            }

            @Override
            protected void onPostExecute(List<County> countyFiltered) {
                super.onPostExecute(countyFiltered);
                List<Marker> markers = new ArrayList<>();

                // Clearing the map here removes the previous tier's markers just before the new
                // ones are added.
                mGoogleMap.clear();

                for (Map.Entry<County, MarkerOptions> markerOption : lMarkerOptionsMap.entrySet()) {

                    Marker marker = mGoogleMap.addMarker(markerOption.getValue());
                    mMarkerCountyMap.put(marker.getId(), markerOption.getKey());

                    markers.add(marker);
                }

                // With the country selector off and no county marker at all, the dialog is
                // requested with no country. That skips the per-country check, though the dialog
                // still needs the map to be showing.
                if (markers.size() == 0 && !StyleHelperStyleKeys.Companion.getVenuesShowCountrySelector()) {
                    showEmptyMapViewDialog(null, -1, -1);
                    showEmptyMapDialog = true;
                }

                if (!isFromZoom & lMarkerOptionsMap.size() > 0)
                    mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(allVenuesBounds, MAP_BOUNDS_PADDING));

                // Every marker fades in over the visible region; position animation is off.
                getMapInterpolator().interpolate(markers, mGoogleMap.getProjection().getVisibleRegion().latLngBounds, false, true);
            }
        };


        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void) null);
        Log.d("TXD/API", "scheduled async task");
    }


    /**
     * Same steps as the county tier but per city, with no camera move and no dialog. Only cities
     * with at least one located venue get bounds and a marker.
     */
    private void setUpCityMarkers() {

        mMarkerCityMap.clear();

        final Map<City, MarkerOptions> lMarkerOptionsMap = new HashMap<>();
        AsyncTask<Void, Void, List<City>> lAsyncTask = new AsyncTask<Void, Void, List<City>>() {
            @Override
            protected final List<City> doInBackground(final Void... pParams) {

                List<City> filteredCities = StyleHelper.getInstance().getFilteredCities(mServices, mVenuesServices, lastSelectedCountryCode);
                for (City ci : filteredCities) {

                    LatLngBounds.Builder lLatLngBuilder = LatLngBounds.builder();
                    final List<Venue> venues = StyleHelper.getInstance().getFilteredVenues(mServices, mVenuesServices, ci.getVenues(), lastSelectedCountryCode);
                    int numVenues = 0;
                    for (Venue vn : venues) {
                        if (vn.getLocation() != null) {
                            lLatLngBuilder.include(vn.getLocation());
                            numVenues++;
                        }
                    }

                    if (numVenues > 0) {

                        ci.cityVenuesBounds = lLatLngBuilder.build();

                            String cityIcon = String.valueOf(numVenues);
                            BitmapDescriptor descriptor = mBitmapMap.get(cityIcon);
                            if (descriptor == null) {
                                Bitmap finalIcon = getGroupGenerator().makeIcon(cityIcon);

                                if (finalIcon != null) {

                                    descriptor = BitmapDescriptorFactory.fromBitmap(finalIcon);
                                    mBitmapMap.put(cityIcon, descriptor);
                                }
                            }

                            if(ci.cityVenuesBounds != null) {

                                MarkerOptions mo = new MarkerOptions().
                                        alpha(0f).
                                        position(ci.cityVenuesBounds.getCenter()).icon(descriptor);
                                lMarkerOptionsMap.put(ci, mo);
                            }

                    }
                }
                return filteredCities;
            }

            @Override
            protected final void onPostExecute(final List<City> cityFiltered) {
                super.onPostExecute(cityFiltered);
                getGoogleMap().clear();
                List<Marker> markers = new ArrayList<>();
                for (Map.Entry<City, MarkerOptions> markerOption : lMarkerOptionsMap.entrySet()) {
                    Marker marker = getGoogleMap().addMarker(markerOption.getValue());
                    mMarkerCityMap.put(marker.getId(), markerOption.getKey());
                    markers.add(marker);
                }

                getMapInterpolator().interpolate(markers, getGoogleMap().getProjection().getVisibleRegion().latLngBounds, false, true);
            }
        };
        lAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void) null);
    }


    /**
     * Builds one marker per located venue, with the icon StyleHelper draws for that venue. The
     * options list and the returned venue list grow together, so index i pairs a marker with its
     * venue. With pIsForceGrouping true, the camera then fits the given bounds.
     */
    private final void onConfigureVenueMarkers(final List<Venue> pVenues, final LatLngBounds pLatLngBounds, final boolean pIsForceGrouping) {

        final List<MarkerOptions> lMarkerOptionsList = new ArrayList<>();
        mMarkerVenueMap.clear();
        AsyncTask<Void, Void, List<Venue>> lMarkersAsyncTask = new AsyncTask<Void, Void, List<Venue>>() {
            @Override
            protected final List<Venue> doInBackground(final Void... pParams) {
                List<Venue> pVen = new ArrayList<>();

                for (final Venue vn : pVenues) {
                    if (vn.getLocation() != null) {
                        final Bitmap lBitmap = StyleHelper.getInstance().getBitmap(VenueListActivity.this, vn);

                        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(lBitmap);
                        MarkerOptions mo = new MarkerOptions().
                                alpha(0f).
                                position(vn.getLocation()).
                                title(vn.getName()).
                                icon(bitmapDescriptor);
                        lMarkerOptionsList.add(mo);
                        pVen.add(vn);
                    }
                }
                return pVen;
            }

            @Override
            protected final void onPostExecute(final List<Venue> pResult) {
                super.onPostExecute(pResult);

                // The map is cleared and the venue map was emptied before the task started, so
                // only this set of ids resolves to venues.
                getGoogleMap().clear();
                List<Marker> markers = new ArrayList<>();
                for (int i = 0; i < pResult.size(); i++) {
                    Marker marker = mGoogleMap.addMarker(lMarkerOptionsList.get(i));
                    mMarkerVenueMap.put(marker.getId(), pResult.get(i));
                    markers.add(marker);
                }

                if (pIsForceGrouping)
                    getGoogleMap().animateCamera(CameraUpdateFactory.newLatLngBounds(pLatLngBounds, MAP_BOUNDS_PADDING));

                getMapInterpolator().interpolate(markers, mGoogleMap.getProjection().getVisibleRegion().latLngBounds, false, true);
            }
        };
        lMarkersAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void) null);
    }

    /**
     * Reads the map projection, so it must run on the main thread like every GoogleMap call.
     */
    private final LatLngBounds onFetchVisibleRegion() {

        return getGoogleMap().getProjection().getVisibleRegion().latLngBounds;
    }

    /**
     * Any filter change forgets the dialog bookkeeping and redraws the county tier without moving
     * the camera.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleFiltersModifiedEvent(final EventFiltersModified pEvent) {
        refreshFilterActive(mFilterMenuItem, true, BottomSheetVenueFilterFragment.VENUES_FILTERING);
        emptyFitleredVenuesDialogPresented.clear();
        showEmptyMapDialog = false;
        setUpCountyMarkers(true);
    }

    private final GoogleMap getGoogleMap() {

        return mGoogleMap;
    }

    private final MapIconGenerator getGroupGenerator() {

        return mGroupGenerator;
    }

    private final MapInterpolator getMapInterpolator() {

        return mMapInterpolator;
    }

    private final EVenueDisplayMode getVenueDisplayMode() {

        return mVenueDisplayMode;
    }

    private final boolean isDidViewMap() {

        return mDidViewMap;
    }

    private final boolean isShouldReactToVenuesUpdated() {

        return mShouldReactToVenuesUpdated;
    }

    private final void setDidViewMap(final boolean pDidViewMap) {

        mDidViewMap = pDidViewMap;
    }

    private final void setShouldReactToVenuesUpdated(final boolean pShouldReactToVenuesUpdated) {

        mShouldReactToVenuesUpdated = pShouldReactToVenuesUpdated;
    }

    private final void setVenueDisplayMode(final EVenueDisplayMode pVenueDisplayMode) {

        mVenueDisplayMode = pVenueDisplayMode;
    }

    /**
     * Map tiers from the widest zoom to the closest.
     */
    private enum EVenueDisplayMode {
        COUNTY,
        TOWN_CITY,
        VENUE
    }

    /**
     * Fades markers in, and can drop them from above, by posting frames to the main looper every
     * 15 ms for about 600 ms. Each interpolate call registers its frame runnable and flags every
     * earlier one false, so the older ones stop on their next frame and only the newest animation
     * runs.
     */
    public static final class MapInterpolator {

        private static final int DELAY_RENDER_MILLIS = 15;
        private static final int DURATION_RENDER_MILLIS = 600;
        private final Map<java.lang.Runnable, Boolean> mInterpolatorMap = new HashMap<>();

        public final void interpolate(final List<Marker> pMarkers, final LatLngBounds pVisibleBounds, final boolean pIsAnimatePosition, final boolean pIsAnimateFade) {

            final Interpolator lFadeInterpolator = new AccelerateInterpolator();
            final Interpolator lMoveInterpolator = new BounceInterpolator();
            final List<LatLng> lInitialPositions = new ArrayList<>();
            for (final Marker lMarker : pMarkers) {
                if (pIsAnimatePosition) {
                    lInitialPositions.add(lMarker.getPosition());
                }
                // Fade needs every marker to start invisible; one visible marker throws before any
                // frame is registered.
                if (pIsAnimateFade && lMarker.getAlpha() != 0f) {
                    throw new IllegalStateException("Marker must .setAlpha(0.0f) prior to interpolating using fade.");
                }
            }
            final Handler lHandler = new Handler(Looper.getMainLooper());
            final long lStart = System.currentTimeMillis();
            final java.lang.Runnable frames = new java.lang.Runnable() {
                @Override
                public final void run() {
                    if (getInterpolatorMap().get(this)) {
                        final long lElapsed = System.currentTimeMillis() - lStart;
                        // Time runs from 0 at the start to 1 at 600 ms. The default
                        // AccelerateInterpolator gives t squared, so at 300 ms t is 0.5 and alpha
                        // is 0.25.
                        final float lTimeElapsed = lElapsed / (float) DURATION_RENDER_MILLIS;
                        final float lAlpha = Math.min(lFadeInterpolator.getInterpolation(lTimeElapsed), 1f);
                        final float lSpring = Math.min(lMoveInterpolator.getInterpolation(lTimeElapsed), 1f);
                        for (int i = 0; i < pMarkers.size(); i++) {
                            final Marker lMarker = pMarkers.get(i);
                            if (pIsAnimatePosition) {
                                final LatLng lPosition = lInitialPositions.get(i);
                                // When position animation is on, a marker starts halfway between
                                // its latitude and the north edge, then bounces back. For example,
                                // 50 with the north edge at 54 starts at 52 and settles at 50.
                                final double lUpdateLatitude = lPosition.latitude + (pVisibleBounds.northeast.latitude - lPosition.latitude) * 0.5 * (1 - lSpring);
                                final LatLng lUpdatePosition = new LatLng(lUpdateLatitude, lPosition.longitude);
                                lMarker.setPosition(lUpdatePosition);
                            }
                            lMarker.setAlpha((pIsAnimateFade) ? lAlpha : 1f);
                        }
                        // Frames continue until alpha reaches 1, that is once 600 ms have passed;
                        // the runnable then removes itself from the map.
                        if (lAlpha < 1f) {
                            lHandler.postDelayed(this, DELAY_RENDER_MILLIS);
                        } else {
                            getInterpolatorMap().remove(this);
                        }
                    } else {
                        getInterpolatorMap().remove(this);
                    }
                }
            };
            // Changing values of existing keys is not a structural change to the HashMap, so
            // iterating while putting is allowed. All access here happens on the main thread.
            for (final Map.Entry<java.lang.Runnable, Boolean> lEntry : getInterpolatorMap().entrySet()) {
                getInterpolatorMap().put(lEntry.getKey(), false);
            }
            getInterpolatorMap().put(frames, true);
            lHandler.post(frames);
        }

        /**
         * True while any registered frame runnable is still flagged to run; marker taps are
         * ignored until then.
         */
        public final boolean isInterpolating() {

            for (final Map.Entry<java.lang.Runnable, Boolean> lEntry : getInterpolatorMap().entrySet()) {
                if (lEntry.getValue()) {
                    return true;
                }
            }
            return false;
        }

        private final Map<java.lang.Runnable, Boolean> getInterpolatorMap() {

            return mInterpolatorMap;
        }
    }


}
