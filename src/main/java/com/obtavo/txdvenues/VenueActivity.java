/*
 * Hosts the app's main venue screen: a toolbar, a navigation drawer whose entries are rebuilt from
 * the current venue and sign-in state, and one content frame whose fragment openFragment swaps.
 * Drawer taps, banners and deep-link extras all pass through openMenuItem to the scheme handler
 * created in onCreate, which decides what each URI opens. Lifecycle order matters: onCreate builds
 * the drawer and opens the home screen, onStart handles a pending custom deep link before any
 * favourites prompt, onResume rebuilds the drawer and opens fragments named in the intent, and
 * onPause drops the profile observer and any visible snackbar. The current-fragment field is
 * shared state that gates the favourite icon, the closest-venue snackbar and the ordering-process
 * check.
 */
package com.obtavo.txdvenues;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.security.ProviderInstaller;
import com.google.android.material.snackbar.Snackbar;
import com.ixvonor.analytics.TXDAnalytics;
import com.ixvonor.api.callback.VenuesCallback;
import com.ixvonor.api.iOrderClient;
import com.ixvonor.api.response.ApiResponse;
import com.ixvonor.api.response.VenuesResponse;
import com.ixvonor.data.Banner;
import com.ixvonor.data.Basket;
import com.ixvonor.data.DaoLapse;
import com.ixvonor.data.RearMenuItem;
import com.ixvonor.data.ServiceMode;
import com.ixvonor.data.Venue;
import com.ixvonor.events.EventUserSignInStateChanged;
import com.ixvonor.lapsed.constants.FavouritesRunnable;
import com.ixvonor.scheme.SchemeHandler;
import com.ixvonor.scheme.iorder.iOrderSchemeHandler;
import com.ixvonor.types.EOpenAppWith;
import com.ixvonor.utilities.RootDialogHandler;
import com.obtavo.model.Accessor;
import com.obtavo.txdvenues.adapters.NavDrawerListAdapter;
import com.obtavo.txdvenues.fragments.user.UserOrdersFragment;
import com.obtavo.txdvenues.fragments.venue.HomeFragment;
import com.obtavo.txdvenues.fragments.venue.SpecialPromotionFragment;
import com.obtavo.txdvenues.prefs.Preferences;
import com.obtavo.txdvenues.views.TXDAlertDialogBuilder;
import com.obtavo.util.Util;
import com.alnomex.deeplink.customdeeplink.CustomDeepLink;
import com.alnomex.deeplink.customdeeplink.CustomDepLinkParserHelper;
import com.alnomex.deeplink.customdeeplink.type.CustomMenuOrderDeepLink;
import com.alnomex.location.LocationHelper;
import com.alnomex.location.LocationPromptHelper;
import com.alnomex.logs.FirebaseAnalyticsLogs;
import com.alnomex.logs.PayMyBillLogsType;
import com.alnomex.logs.ScreenUsageLogs;
import com.alnomex.logs.ScreenUsageLogsHelper;
import com.alnomex.menulist.mvp.view.MenuListFragment;
import com.alnomex.paymentmethods.mvp.view.VaultedPaymentMethodsFragment;
import com.alnomex.profile.ProfileManager;
import com.alnomex.profile.observable.UserProfileObserver;
import com.alnomex.protocol.IBackButtonListener;
import com.alnomex.salesArea.SalesAreaHelper;
import com.alnomex.salesArea.mvp.view.SalesAreaSelectionActivity;
import com.alnomex.salesArea.mvp.view.adapter.SalesAreaItem;
import com.alnomex.stylehelper.StyleHelper;
import com.alnomex.stylehelper.StyleHelperEnum;
import com.alnomex.stylehelper.StyleHelperStyleKeys;
import com.alnomex.util.dialogs.BrowseDialogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;

/**
 * Implements the profile observer, so updateUserProfile rebuilds the drawer while the activity is
 * registered, which is between onResume and onPause.
 */
public class VenueActivity extends BaseActivity implements UserProfileObserver {

    /**
     * Fragment tag given to whichever fragment openFragment places in the content frame.
     */
    public static final String TAG_CONTENT_FRAME = "content_frame";
    /**
     * Intent extra read in onResume. The values myOrders, myPaymentMethods and home, matched
     * ignoring case, open the matching fragment, and the extra is then removed.
     */
    public static final String INTENTKEY_LOAD_FRAGMENT = "fragment";
    public static final String INTENTKEY_NAVIGATE_TO_SPECIAL = "INTENTKEY_NAVIGATE_TO_SPECIAL";
    public static final String INTENTKEY_OPEN_REAR_MENU_ON_LOAD = "INTENTKEY_OPEN_REAR_MENU_ON_LOAD";
    public static final String INTENTKEY_HIDE_NAVBAR = "INTENTKEY_HIDE_NAVBAR";
    public static final String INTENTKEY_OVERRIDE_BACK_BUTTON = "INTENTKEY_OVERRIDE_BACK_BUTTON";
    public static final String INTENTKEY_FOLLOW_DEEP_LINK = "INTENTKEY_FOLLOW_DEEP_LINK";
    public static final String INTENTKEY_LOCK_REAR_MENU = "INTENTKEY_LOCK_REAR_MENU";
    public static final String MESSAGE_LOCATION_PERMISSIONS = "You need to enable location permissions to recommend your closest venue";
    private SpecialPromotionFragment specialPromotionFragment;
    /**
     * Custom deep link taken from the intent in handleDeeplink. It stays set until the dialog's
     * positive button clears it, and while it is set promptFavourites does nothing.
     */
    private CustomDeepLink customDeeplink = null;
    public static final String FRAGMENT_INVOCATION_STYLE_SPECIAL = "special";
    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    private CharSequence mTitle;

    private RecyclerView mDrawerList;
    private ArrayList<NavDrawerItem> mNavDrawerItems;
    private NavDrawerListAdapter adapter;
    /**
     * Cached in onPrepareOptionsMenu so onAcceptFavourite can refresh the icon later. It is null
     * until the menu has been prepared once.
     */
    private MenuItem favouriteMenuItem;
    private iOrderSchemeHandler mIOrderSchemeHandler;
    private View coordinatorLayoutView;
    /**
     * The snackbar now on screen. It is set in the notification callback's onShown and cleared on
     * dismissal, in onPause and in openFragment.
     */
    private Snackbar mSnackbar;
    /**
     * The fragment last passed to openFragment, assigned even when that fragment is null. The
     * favourite icon, the closest-venue prompt and isOrderingProcess all branch on its type.
     */
    protected Fragment mCurrentFragment = null;

    /**
     * Each of these four checks looks only at the venue's service modes and tests whether one
     * ordering mode's id is among them. The context and style helper parameters are not read.
     */
    public static final boolean isClickAndCollectSupported(Context context, StyleHelper styleHelper, Venue venue) {
        return ServiceMode.isServiceModeIdContained(venue.getServiceModes(), Basket.EOrderingMode.CLICK_AND_COLLECT.getId());
    }

    public static final boolean isOrderAndPaySupported(Context context, Venue venue) {
        return ServiceMode.isServiceModeIdContained(venue.getServiceModes(), Basket.EOrderingMode.ORDER_AND_PAY.getId());
    }

    public static final boolean isPayMyBillSupported(Context context, Venue venue) {
        return ServiceMode.isServiceModeIdContained(venue.getServiceModes(), Basket.EOrderingMode.PAY_MY_BILL.getId());
    }

    public static final boolean isDeliveryToLocationSupported(Venue venue) {
        return ServiceMode.isServiceModeIdContained(venue.getServiceModes(), Basket.EOrderingMode.DELIVERY_TO_LOCATION.getId());
    }

    /**
     * Keeps, in their original order, the banners whose link the scheme handler reports as
     * supported for the venue. A banner whose link throws while parsing or checking is printed and
     * left out, so one bad banner does not drop the rest. An empty input gives an empty list.
     */
    public static final List<Banner> filter(Venue venue, Context context, List<Banner> banners) {
        List<Banner> supported = new ArrayList<>();
        for (Banner banner : banners) {
            try {
                if (iOrderSchemeHandler.isUriSupported(context, Uri.parse(banner.getLink()), venue, true))
                    supported.add(banner);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return supported;
    }

    private iOrderSchemeHandler getIOrderSchemeHandler() {
        return mIOrderSchemeHandler;
    }

    private Snackbar getSnackbar() {
        return mSnackbar;
    }

    protected final Fragment getCurrentFragment() {
        return mCurrentFragment;
    }

    public final DrawerLayout getDrawerLayout() {
        return mDrawerLayout;
    }

    /**
     * Builds the screen in a fixed order: scheme handler, toolbar, drawer list and items, drawer
     * toggle, home screen on first launch, then the intent extras. The extras come last because
     * they change the toolbar and toggle.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_venue);
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Subclasses can add scheme hosts through onCreateAdditionals. The handler must exist
        // before the first openMenuItem call below, which routes through it.
        mIOrderSchemeHandler = iOrderSchemeHandler.create(this, onCreateAdditionals());
        // Enable the toolbar
        Toolbar toolbar = (Toolbar) $(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        mTitle = getTitle();
        coordinatorLayoutView = findViewById(R.id.snackbarPosition);

        // Find Drawer Layout/List
        mDrawerLayout = findViewById(R.id.drawer_layout);
        mDrawerList = findViewById(R.id.list_slidermenu);
        mDrawerList.setLayoutManager(new LinearLayoutManager(this));

        // Style rear view
        StyleHelper.getInstance().style(StyleHelperEnum.ENUM.REAR_MENU).setStyledRearView(mDrawerList);

        mNavDrawerItems = new ArrayList<>();
        // Bind fills the list before the adapter is built, so the drawer has entries on its first
        // layout.
        Bind();

        // Setup Drawer Items for RecyclerView
        adapter = new NavDrawerListAdapter(this, mNavDrawerItems, new NavDrawerListAdapter.NavDrawerListAdapterListener() {
            @Override
            public synchronized void onItemClick(int position, NavDrawerItem item) {
                // A tap logs the item's URI for screen-usage analytics and then routes it through
                // openMenuItem. The item is passed so that its title and login flag are used.
                logRearMenu(item.getMenuItemURL());
                openMenuItem(item.getMenuItemURL(), item, null);
            }
        });
        mDrawerList.setAdapter(adapter);

        // enabling action bar app icon and behaving it as toggle button
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar,
                R.string.open, R.string.close) {

            @Override
            public void onDrawerClosed(View view) {
                invalidateOptionsMenu();
            }

            // Each time the drawer opens, the options menu is refreshed, analytics are logged, and
            // the current venue is requested again so the drawer shows its latest service modes
            // and rear menu.
            @Override
            public void onDrawerOpened(View drawerView) {
                invalidateOptionsMenu();
                // Log event hamburger
                FirebaseAnalyticsLogs.logEventRegister(VenueActivity.this, ScreenUsageLogs.SELECT_HAMBURGER, 1);
                // Log screen view
                TXDAnalytics.getInstance().screenView(VenueActivity.this, String.format("Rear Menu - %s (%d)",
                        getAccessor().getCurrentVenue().getName(), getAccessor().getCurrentVenue().getId()));

                // Refresh the current venue's details
                long venueId = Accessor.getCurrent().getCurrentVenueId();
                long salesAreaId = Accessor.getCurrent().getCurrentSalesAreaId();
                iOrderClient iOrderAPI;
                try {
                    iOrderAPI = ((TXDApplication) getApplication()).getIOrderClient();
                    // The current venue id is passed as both of the first two arguments, followed
                    // by the current sales area id.
                    iOrderAPI.getVenues(venueId, venueId,salesAreaId, new VenuesCallback() {
                        @Override
                        public void onRequestResult(iOrderClient client, ApiResponse response, VenuesResponse outInstance) {
                            super.onRequestResult(client, response, outInstance);

                            // Clear cached entities so the venue is reloaded
                            Accessor.getCurrent().getDaoSession().clear();

                            // Refresh the current venue
                            Accessor.getCurrent().getCurrentVenue().refresh();
                            // updateLayoutInThread posts the rebuild to the main looper, so the
                            // drawer views are changed on the main thread whichever thread
                            // delivers this callback.
                            updateLayoutInThread();
                            Log.d("TXD/API", "current venue services are ");
                            for (ServiceMode serviceMode : Accessor.getCurrent().getCurrentVenue().getServiceModes()) {
                                Log.d("TXD/API", "" + serviceMode.getId());
                            }

                        }
                    });
                } catch (JSONException e) {
                    // A JSON failure while getting the client or sending the request is only
                    // printed, and the drawer keeps its current entries.
                    e.printStackTrace();
                }

            }
        };
        // Registering the toggle lets it animate the hamburger icon and receive the open and close
        // callbacks defined above.
        mDrawerLayout.addDrawerListener(mDrawerToggle);

        // Only a fresh start opens the home screen. After recreation the fragment manager restores
        // the previous content, and opening home here would replace it.
        if (savedInstanceState == null)
        {
            // Set the initial screen of the app
            openMenuItem(Uri.parse("iorder://menu/home"), null, null);
        }

        // This can be silently upgraded in the background by the user's phone
        upgradeSecurityProvider();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // containsKey is checked before getBoolean, so a missing key and a false value both
            // leave the drawer closed.
            if (extras.containsKey(INTENTKEY_OPEN_REAR_MENU_ON_LOAD) && extras.getBoolean(INTENTKEY_OPEN_REAR_MENU_ON_LOAD)) {
                // Opening waits for the first global layout pass. The listener removes itself so
                // it runs once, and the open is then posted a further 100 ms later.
                getDrawerLayout().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        getDrawerLayout().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        getDrawerLayout().postDelayed(new java.lang.Runnable() {
                            @Override
                            public void run() {
                                getDrawerLayout().openDrawer(GravityCompat.START);
                            }
                        }, 100);
                    }
                });
            }

            if (extras.containsKey(INTENTKEY_HIDE_NAVBAR) && extras.getBoolean(INTENTKEY_HIDE_NAVBAR)) {
                toolbar.setVisibility(View.GONE);
            }

            if (extras.containsKey(INTENTKEY_FOLLOW_DEEP_LINK)) {
                // The deep link is followed only if the string passes isValidEntity. It is handled
                // with an empty bundle, so no title goes with it.
                if (iOrderClient.isValidEntity(extras.getString(INTENTKEY_FOLLOW_DEEP_LINK))) {
                    Bundle bundle = new Bundle();
                    getIOrderSchemeHandler().handle(Uri.parse(extras.getString(INTENTKEY_FOLLOW_DEEP_LINK)), bundle);
                }
            }

            if (extras.containsKey(INTENTKEY_LOCK_REAR_MENU) && extras.getBoolean(INTENTKEY_LOCK_REAR_MENU)) {
                getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }

            // Opens a special-promotion web fragment built from the extras. Each missing extra
            // falls back to a default: the built-in URI, an empty title, no decorator, no timeout
            // and empty script lists.
            if (extras.containsKey(INTENTKEY_NAVIGATE_TO_SPECIAL)) {
                Uri uri = Uri.parse(
                        extras.getString("INTENTKEY_SPECIALPROMO_WEBVIEW_URL",
                                "iorder://menu/special?url=https%3A%2F%2Fdemo.example/order_placed.php&shouldPostDetails=1"));

                String title = extras.getString("INTENTKEY_SPECIALPROMO_TITLE", "");
                SpecialPromotionFragment.IDecorator decorator = null;
                Object object =
                        extras.containsKey("INTENTKEY_SPECIALPROMO_DECORATOR") ?
                                extras.getSerializable("INTENTKEY_SPECIALPROMO_DECORATOR") :
                                null;
                if (object != null) {
                    // If the serialized object is not a decorator, the cast throws, the error is
                    // printed and the decorator stays null.
                    try {
                        decorator = (SpecialPromotionFragment.IDecorator) object;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                boolean showLoading = false;
                boolean isWithoutCache = false;
                Long timeout = null;
                ArrayList<String> jsFunctionDeclarationList = new ArrayList<>();
                ArrayList<String> jsFunctionCallParamsList = new ArrayList<>();

                if (extras.containsKey("INTENTKEY_SUPPRESS_LOADING_DIALOG"))
                    showLoading = extras.getBoolean("INTENTKEY_SUPPRESS_LOADING_DIALOG");

                if (extras.containsKey("INTENTKEY_REQUEST_WITHOUT_CACHE"))
                    isWithoutCache = extras.getBoolean("INTENTKEY_REQUEST_WITHOUT_CACHE");

                if (extras.containsKey("INTENTKEY_REQUEST_TIMEOUT"))
                    timeout = extras.getLong("INTENTKEY_REQUEST_TIMEOUT");

                // Script declarations and their arguments are paired by index, so both lists are
                // taken only when they are non-empty and of equal length. Three declarations with
                // three argument entries pass; three with two are both ignored.
                if (extras.containsKey("INTENTKEY_JS_FUNCTION_DECLARATION_ARR") &&
                        extras.containsKey("INTENTKEY_JS_ARGUMENTS_ARR")) {
                    ArrayList<String> functionDeclarations = extras.getStringArrayList("INTENTKEY_JS_FUNCTION_DECLARATION_ARR");
                    ArrayList<String> functionCallParams = extras.getStringArrayList("INTENTKEY_JS_ARGUMENTS_ARR");
                    if (functionDeclarations.size() > 0 && functionDeclarations.size() == functionCallParams.size()) {
                        jsFunctionDeclarationList.addAll(functionDeclarations);
                        jsFunctionCallParamsList.addAll(functionCallParams);
                    }
                }

                //But we can decide not to load on resume
                boolean shouldLoadOnResume = extras.containsKey("INTENTKEY_DISABLE_LOAD_WEBVIEW_ONRESUME");

                //if we're supposed to hide the back button, we disable the back button here.
                boolean shouldShowBack = extras.getBoolean("ShowBackButton",true);
                // With ShowBackButton false, neither the drawer icon nor the up arrow is shown,
                // and both toolbar insets are set to the extra-short margin.
                if (!shouldShowBack){
                    mDrawerToggle.setDrawerIndicatorEnabled(false);
                    getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                    //extend edges of the toolbar as no menu icon will be present
                    toolbar.setContentInsetsAbsolute(getResources().getDimensionPixelSize(R.dimen.margin_extra_short),getResources().getDimensionPixelSize(R.dimen.margin_extra_short));
                }
                // The short overload passes readRuri as false, so the web URL must come from the
                // URI's url parameter, and it leaves the venue name out of the title.
                onNavigateToSpecial(uri, title, showLoading, jsFunctionDeclarationList, jsFunctionCallParamsList, decorator, isWithoutCache,timeout, shouldLoadOnResume);
            }
        }

        // The listener consumes a back press only when the intent carries a valid override
        // location. In that case it restarts this activity with that location as a deep link to
        // follow and finishes the current one. Every other case returns false, so back handling
        // continues elsewhere.
        getBackButtonListeners().add(new IBackButtonListener() {
            @Override
            public boolean onBackPressed() {
                Intent intent = getIntent();
                if (getIntent() != null) {
                    Bundle extras = intent.getExtras();
                    if (extras != null && extras.containsKey(INTENTKEY_OVERRIDE_BACK_BUTTON)) {
                        if (iOrderClient.isValidEntity(extras.getString(INTENTKEY_OVERRIDE_BACK_BUTTON))) {
                            String location = extras.getString(INTENTKEY_OVERRIDE_BACK_BUTTON);
                            Bundle bundle = new Bundle();
                            bundle.putString(INTENTKEY_FOLLOW_DEEP_LINK, location);
                            openActivity(VenueActivity.class, true, bundle);
                            finish();
                            return true;
                        }
                    }
                }
                if (getCurrentFragment() != null) {
                    return false;
                }
                return false;
            }
        });
    }

    /**
     * Records the tapped drawer URI through the screen-usage log helper before the item is opened.
     */
    private void logRearMenu(Uri menuItemURL) {
        ScreenUsageLogsHelper.openUrl(this, menuItemURL);
    }

    /**
     * Posts updateLayout to the main looper, so the drawer can be rebuilt from a callback running
     * on any thread.
     */
    private void updateLayoutInThread() {
        java.lang.Runnable runnable = new java.lang.Runnable() {
            public void run() {
                updateLayout();
            }
        };
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with registerObserver in onResume, so profile updates rebuild the drawer only
        // while the screen is in the foreground.
        ProfileManager.getInstance().unregisterObserver(this);
        // A visible snackbar is dismissed, and its bottom padding is removed so the content frame
        // has none when the screen returns.
        if (getSnackbar() != null) {
            resetContainerPadding();
            getSnackbar().dismiss();
            mSnackbar = null;
        }
    }

    /**
     * Hook for subclasses to register extra scheme hosts by name. The default is an empty map, so
     * only the handler's own hosts are used.
     */
    protected Map<String, SchemeHandler.Host> onCreateAdditionals() {
        return new HashMap<>(0);
    }

    /**
     * Signing in or out changes which drawer entries appear, so the list is rebuilt.
     */
    @Override
    protected final void onUserSignInStateChange(EventUserSignInStateChanged event) {
        super.onUserSignInStateChange(event);
        updateLayout();
    }

    /**
     * Restyles the rear view, rebuilds the entries with Bind and hands the list to the adapter. It
     * runs on resume, on sign-in changes, on profile updates and after the drawer's venue refresh.
     */
    private final void updateLayout() {
        // Style rear view
        StyleHelper.getInstance().style(StyleHelperEnum.ENUM.REAR_MENU).setStyledRearView(mDrawerList);
        Bind();
        adapter.update(mNavDrawerItems);
    }

    /**
     * handleDeeplink runs before the favourites prompt so that customDeeplink is already set when
     * promptFavourites checks it. The prompt is therefore skipped while a deep-link dialog is
     * pending.
     */
    @Override
    public void onStart() {
        super.onStart();

        handleDeeplink();

        // On API 33 and above the notification permission is checked first, and the favourites
        // prompt follows from checkPermission or from its result callback. Older versions prompt
        // straight away.
        if (Build.VERSION.SDK_INT >= 33) {
            checkPermission(Manifest.permission.POST_NOTIFICATIONS,1);
        } else {
            promptFavourites();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        invalidateOptionsMenu();



        ProfileManager.getInstance().registerObserver(this);

        Bundle extras = getIntent().getExtras();
        // The drawer is rebuilt on every resume, so sign-in or venue changes made on other screens
        // show up.
        updateLayout();

        if (extras != null) {
            // Each recognised value is removed from the intent once used, so coming back to this
            // screen does not reopen the same fragment. An unrecognised value stays in the intent
            // and opens nothing.
            if (extras.containsKey(INTENTKEY_LOAD_FRAGMENT)) {
                try {
                    if (extras.getString(INTENTKEY_LOAD_FRAGMENT, "").equalsIgnoreCase("myOrders")) {
                        UserOrdersFragment fragment = new UserOrdersFragment();
                        // The uniqueRef extra is removed along with the fragment key when the
                        // orders screen opens.
                        getIntent().removeExtra("uniqueRef");
                        getIntent().removeExtra(INTENTKEY_LOAD_FRAGMENT);
                        openFragment(fragment);
                    } else if (extras.getString(INTENTKEY_LOAD_FRAGMENT, "").equalsIgnoreCase("myPaymentMethods")) {
                        getIntent().removeExtra(INTENTKEY_LOAD_FRAGMENT);
                        openFragment(new VaultedPaymentMethodsFragment());
                    } else if (extras.getString(INTENTKEY_LOAD_FRAGMENT, "").equalsIgnoreCase("home")) {
                        getIntent().removeExtra(INTENTKEY_LOAD_FRAGMENT);
                        openFragment(new HomeFragment());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        // Runs on the shared thread-pool executor, so the style-key lookups and the favourite read
        // stay off the main thread. onPostExecute adds nothing beyond the default.
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                VenueActivity.onInitializeGeoDependencies();

                Venue currentVenue = Accessor.getCurrent().getCurrentVenue();
                if (currentVenue != null) {
                    // The favourite flag is read on this background thread and its value is
                    // discarded.
                    currentVenue.getIsFavourite();
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void) null);

        // Called on every resume. The checks inside decide whether a snackbar actually appears.
        onShowClosestVenueNotification();
    }

    /**
     * A new custom deep link in the intent is stored, shown as a dialog and removed from the
     * intent, so the next onStart does not show it again. With no new link, a link still held from
     * earlier, whose dialog has not been accepted, has its prompt refreshed instead.
     */
    private void handleDeeplink() {
        if( getIntent().getExtras() != null &&
                getIntent().getExtras().containsKey(CustomDepLinkParserHelper.Companion.getCUSTOM_DEEPLINK_INTENT())
        ) {
            this.customDeeplink = getIntent().getExtras().getParcelable(CustomDepLinkParserHelper.Companion.getCUSTOM_DEEPLINK_INTENT());

            CustomMenuOrderDeepLink.DeeplinkButtonListener listener = new CustomMenuOrderDeepLink.DeeplinkButtonListener() {
                @Override
                public void onPositiveButtonClicked() {

                    // Accepting clears the held link, which stops later refreshes and lets the
                    // favourites prompt run again.
                    customDeeplink = null;

                }
            };
            this.customDeeplink.getCustomDeepLinkType().getCustomDeepLinkExecutionClass().showDeepLinkDialog(this,this.customDeeplink,listener);
            getIntent().removeExtra(CustomDepLinkParserHelper.Companion.getCUSTOM_DEEPLINK_INTENT());

        } else {
            if (this.customDeeplink != null) {
                this.customDeeplink.getCustomDeepLinkType().getCustomDeepLinkExecutionClass().refreshDeeplinkPrompt(this,this.customDeeplink);
            }
        }
    }

    /**
     * Calls the four style-key getters for venues, countries, counties and cities and ignores
     * their results. onResume calls it from a background thread.
     */
    public static final void onInitializeGeoDependencies() {
        StyleHelperStyleKeys.Companion.getAllVenues();
        StyleHelperStyleKeys.Companion.getAllCountries();
        StyleHelperStyleKeys.Companion.getAllCounties();
        StyleHelperStyleKeys.Companion.getAllCities();
    }

    /**
     * Removes the bottom padding that onShowNotification adds to the content frame while a
     * snackbar is visible.
     */
    private void resetContainerPadding() {
        (findViewById(R.id.content_frame)).setPadding(0, 0, 0, 0);
    }

    /**
     * Maps a closest-venue error code to a message. Only the missing-location-permission code has
     * one; every other code leaves the message null. The message is shown only while a
     * HomeFragment is current.
     */
    private final void onClosestVenueFailure(int errorCode) {
        String message = null;
        switch (errorCode) {
            // Location permission not granted
            case Accessor.LOCATION_PERMISSIONS_UNAVAILABLE:
                message = MESSAGE_LOCATION_PERMISSIONS;
                break;
        }

        if (iOrderClient.isValidEntity(message) &&
                mCurrentFragment != null && mCurrentFragment instanceof HomeFragment) {
            onShowNotification(message, null, null);
        }
    }

    /**
     * Runs only when the app is set to open with the nearest venue and precise location is
     * granted. The snackbar offers a switch when the nearest result differs from the current venue
     * and home is showing. For example, results led by venue 12 while venue 7 is current produce
     * the prompt, while results led by venue 7 produce nothing.
     */
    private final void onShowClosestVenueNotification() {
        if (EOpenAppWith.getCurrentWayToOpenApp(this, null) == EOpenAppWith.NEAREST &&
                LocationHelper.Companion.isPreciseLocationPermissionsGranted(this)) {
            Accessor.getCurrent().getClosestVenues(this, new Accessor.INearestVenueResultListener() {
                @Override
                public void onNearestVenueResult(final List<Venue> venues) {
                    // Only the first venue in the result is compared and offered. An empty result
                    // shows nothing.
                    if (venues.isEmpty() == false &&
                            Accessor.getCurrent().getCurrentVenueId() != venues.get(0).getId() &&
                            mCurrentFragment != null && mCurrentFragment instanceof HomeFragment) {
                        String message = "Closest " + StyleHelperStyleKeys.Companion.getGlobalVenuePhrase() + " is " + venues.get(0).getName();
                        String actionText = "Change " + StyleHelperStyleKeys.Companion.getGlobalVenuePhrase();
                        onShowNotification(message, actionText, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The padding is removed before selectVenue, in the same way the
                                // snackbar's own dismissal callback removes it.
                                resetContainerPadding();
                                selectVenue(venues.get(0));
                            }
                        });
                    }
                }

                @Override
                public void onFailure(int errorCode) {
                    onClosestVenueFailure(errorCode);
                }
            }, false);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Hands a favourite suggestion to DaoLapse through a favourites runnable. A manual
     * recommendation overrides the lapse rule through isOverrideLapse, and every call in this
     * class passes true. On acceptance the runnable's own onAccepted runs before this activity
     * marks the venue as a favourite.
     */
    private final void onRecommendFavourite(Venue venue, boolean manualRecommend) {
        DaoLapse.handle(Accessor.getCurrent().getDaoSession(), new FavouritesRunnable(this, venue) {
            @Override
            public final boolean isOverrideLapse() {
                return manualRecommend;
            }

            @Override
            protected final void onAccepted(Venue venue) {
                super.onAccepted(venue);
                onAcceptFavourite(venue);
            }
        });
    }

    /**
     * Toggles the favourite flag, logs the enable event, refreshes the toolbar icon if the menu
     * has been prepared, and shows a toast. With a venue named Harbour and a plural phrase of
     * Venues, the toast reads "Harbour added to favourite venues."
     */
    private final void onAcceptFavourite(Venue venue) {
        toggleFavouriteVenue(venue);
        TXDAnalytics.getInstance().logEvent("home_favourite_venue_enable", venue.getName());
        if (favouriteMenuItem != null) {
            refreshFavouriteIcon(favouriteMenuItem);
        }
        Toast.makeText(getApplicationContext(), String.format("%s added to favourite %s.", venue.getName(), StyleHelperStyleKeys.Companion.getGlobalPluralVenuePhrase().toLowerCase(Locale.ENGLISH)), Toast.LENGTH_SHORT).show();
    }

    /**
     * Rebuilds the drawer list in a fixed order: the profile or sign-up entry, an optional loyalty
     * card, favourites, orders and payment methods when allowed, a header with the venue name, the
     * venue's rear menu items, then an app header with nearby, browse, about and settings. With no
     * current venue the list is left as it was, not cleared.
     */
    protected void Bind() {
        // Set up the menu icons
        Venue currentVenue = getAccessor().getCurrentVenue();

        if (currentVenue != null) {
            // Current venue name, used as a section header
            String venueName = currentVenue.getName();
            Preferences preferences = getAccessor().getPreferences();
            String venuePhrase = StyleHelperStyleKeys.Companion.getGlobalPluralVenuePhrase();
            boolean signedIn = getAccessor().isSignedIn();

            // The first entries are user specific. If user is signed in, their name is shown
            mNavDrawerItems.clear();

            // The full name is built even when signed out, but it is used as the label only when
            // signedIn is true. The entry opens the sign-up URI in both cases.
            String name = String.format("%s %s", preferences.getFirstName(), preferences.getSurname());
            String signUp = StyleHelperStyleKeys.Companion.getRearMenuUserSignUpPhrase();
            mNavDrawerItems.add(new NavDrawerItem(Uri.parse("iorder://user/signup"), signedIn ? name : signUp, R.drawable.selector_profile));
            // The loyalty card entry needs both a signed-in user and the style flag that enables
            // it.
            if (signedIn && StyleHelperStyleKeys.Companion.getShouldShowRearMenuLoyaltyCard()) {
                String loyalityCard = StyleHelperStyleKeys.Companion.getRearMenuLoyaltyCardPhrase();
                mNavDrawerItems.add(new NavDrawerItem(Uri.parse("iorder://user/loyaltyCard"), loyalityCard, R.drawable.ic_credit_card_black_24dp));
            }
            // Users' favourites
            mNavDrawerItems.add(new NavDrawerItem(Uri.parse("iorder://user/favourites"), "My Favourite " + venuePhrase, R.drawable.selector_heart));

            // My Orders depends on stored user details, while payment methods below depend on the
            // sign-in state. Both also need the venue to accept orders.
            if (getAccessor().hasUserDetails() && currentVenue.getCanOrder()) {
                mNavDrawerItems.add(new NavDrawerItem(Uri.parse("iorder://user/orders"), "My Orders", R.drawable.ic_receipt_black_24dp));
            }

            // Show payment methods if user is signed in and the venue takes orders
            if (signedIn && currentVenue.getCanOrder()) {
                mNavDrawerItems.add(new NavDrawerItem(Uri.parse("iorder://user/vaultedcards"), "My Payment Methods", R.drawable.ic_payment_black_24dp));
            }

            // The large section header
            mNavDrawerItems.add(new NavDrawerItem(null, venueName, true));
            // Venue specific rear menu items

            List<RearMenuItem> primary = currentVenue.getRearMenu() != null ? currentVenue.getRearMenu().getRearMenuItems() : new ArrayList<RearMenuItem>();

            // A venue with a null or empty rear menu raises a dialog that cannot be cancelled and
            // points to the venue list, instead of listing items.
            if (primary.isEmpty()) {
                onEmptyRearMenuReceived(venueName);
            } else {
                for (RearMenuItem item : primary) {
                    // Hidden items are skipped. Visible ones are kept only if the scheme handler
                    // supports their URL for this venue, and a URL that throws while parsing or
                    // checking is logged and skipped.
                    if (item.getIsVisible()) {
                        try {
                            if (!iOrderSchemeHandler.isUriSupported(this, Uri.parse(item.getUrl()), currentVenue, true)) {
                                Log.e("TXD/APP", "Removing unsupported RearMenuItem. { name: \"" + item.getTitle() + "\", url: \"" + item.getUrl() + "\" }");
                                continue;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e("TXD/APP", "Couldn't process RearMenuItem! { name: \"" + item.getTitle() + "\", url: \"" + item.getUrl() + "\" }");
                            Log.e("TXD/APP", "Removing unsupported RearMenuItem. { name: \"" + item.getTitle() + "\", url: \"" + item.getUrl() + "\" }");
                            continue;
                        }
                        mNavDrawerItems.add(new NavDrawerItem(item, venueName));
                    }
                }
            }

            // The large section header
            mNavDrawerItems.add(new NavDrawerItem(null, getResources().getString(R.string.settings_app_appname), true));
            // View nearby venues
            mNavDrawerItems.add(new NavDrawerItem(Uri.parse("iorder://menu/nearby"), "View Nearby " + venuePhrase, R.drawable.ic_place_black_24dp));
            // View all venues
            mNavDrawerItems.add(new NavDrawerItem(Uri.parse("iorder://menu/venues"), "Browse All " + venuePhrase, R.drawable.selector_list));
            // Add about this app button
            mNavDrawerItems.add(new NavDrawerItem(Uri.parse("iorder://menu/aboutThisApp"), "About This App", R.drawable.selector_info));
            // Add settings button
            mNavDrawerItems.add(new NavDrawerItem(Uri.parse("iorder://menu/settings"), "Settings", R.drawable.ic_settings_black_24dp));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        mTopMenu = menu;
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The drawer toggle gets the first chance at the item, so the home button opens and closes the
     * drawer.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar actions click
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        // The favourite action removes an existing favourite directly and clears its stored lapse
        // record. Adding a favourite goes through the manual recommendation flow, which marks the
        // venue only once the user accepts.
        if (item.getItemId() == R.id.action_favouritevenues) {
            Venue currentVenue = Accessor.getCurrent().getCurrentVenue();
            if (currentVenue.getIsFavourite()) {
                TXDAnalytics.getInstance().logEvent("home_favourite_venue_disable", Accessor.getCurrent().getCurrentVenue().getName());
                // Disable favourite
                toggleFavouriteVenue(Accessor.getCurrent().getCurrentVenue());
                refreshFavouriteIcon(item);
                FavouritesRunnable.clear(Accessor.getCurrent().getDaoSession(), currentVenue);
            } else {
                onRecommendFavourite(currentVenue, true);
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The favourite action is shown only when the current fragment's class is exactly
     * HomeFragment. A subclass would not match this getClass comparison, unlike the instanceof
     * checks used elsewhere in this class.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        favouriteMenuItem = menu.findItem(R.id.action_favouritevenues);
        favouriteMenuItem.setVisible(false);
        if (getCurrentFragment() != null) {
            if (getCurrentFragment().getClass() == HomeFragment.class) {
                favouriteMenuItem.setVisible(true);
            }
        }

        refreshFavouriteIcon(favouriteMenuItem);
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * All openFragment overloads end in the four-argument form. Only the forms taking a boolean
     * can add to the back stack.
     */
    public void openFragment(Fragment fragmentOption) {
        openFragment(fragmentOption, null, false);
    }

    /**
     * This method allows to open a fragment in the main container and add it to the back stack (allow us to back navigation)
     *
     * @param fragmentOption a given Fragment to initialize the view
     */
    public void openFragment(Fragment fragmentOption, boolean addToBackStack) {
        openFragment(fragmentOption, null, addToBackStack);
    }

    @Override
    public void openFragment(Fragment fragmentOption, Bundle arguments) {
        openFragment(fragmentOption, arguments, false);
    }

    /**
     * Removes any snackbar and its padding, records the fragment as current, then replaces the
     * content frame. commitAllowingStateLoss lets the change run even after the activity's state
     * has been saved, but the transaction can then be lost if the activity is restored.
     */
    public void openFragment(Fragment fragmentOption, Bundle arguments, boolean addToBackStack) {
        resetContainerPadding();
        if (mSnackbar != null) {
            mSnackbar.dismiss();
            mSnackbar = null;
        }
        // Assigned before the null check, so a null argument also clears the current fragment, and
        // the favourite icon is hidden the next time the menu is prepared.
        mCurrentFragment = fragmentOption;
        // update the main content by replacing fragments
        if (fragmentOption != null) {
            if (arguments != null) {
                fragmentOption.setArguments(arguments);
            }
            FragmentManager fragmentManager = getFragmentManager();
            // With addToBackStack the replaced fragment comes back on back press; without it the
            // previous content is discarded.
            if (addToBackStack) {
                fragmentManager.beginTransaction()
                        .replace(R.id.content_frame, fragmentOption, TAG_CONTENT_FRAME)
                        .addToBackStack("fragment")
                        .commitAllowingStateLoss();
            } else {
                fragmentManager.beginTransaction()
                        .replace(R.id.content_frame, fragmentOption, TAG_CONTENT_FRAME)
                        .commitAllowingStateLoss();
            }
            // Refreshing the options menu lets onPrepareOptionsMenu show or hide the favourite
            // icon for the new fragment.
            invalidateOptionsMenu();
            // close the drawer
            mDrawerLayout.closeDrawer(mDrawerList);
        } else {
            // error in creating fragment
            Log.e("MainActivity", "Error in creating fragment");
        }

        // Opening home re-runs the closest-venue check, so the snackbar can appear again on
        // returning to home.
        if (fragmentOption instanceof HomeFragment) {
            onShowClosestVenueNotification();
        }
    }

    /**
     * Stores the title and sets it on the support action bar, which exists only once onCreate has
     * set the toolbar as the action bar.
     */
    @Override
    public void setTitle(CharSequence title) {
        mTitle = title;
        getSupportActionBar().setTitle(mTitle);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
// Sync the toggle state after onRestoreInstanceState has occurred.
        mDrawerToggle.syncState();
    }


    /**
     * When using the ActionBarDrawerToggle, you must call it during
     * onPostCreate() and onConfigurationChanged()...
     */

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * Central router for drawer items, banners and deep links. It returns early if the activity is
     * finishing and logs pay-my-bill opens by source. When login is required and the user is
     * signed out, it shows a sign-in dialog and stops; otherwise the URI goes to the scheme
     * handler with the chosen title in a bundle. Being synchronized, concurrent calls run one at a
     * time.
     */
    public synchronized void openMenuItem(Uri menuItemURL, NavDrawerItem navDrawerItem, Banner banner) {

        if (isFinishing()) {
            return;
        }

        boolean requiresLogin = false;
        String key = "";
        // The parameter is read only when present. getBooleanQueryParameter treats false and 0 as
        // false and any other value as true, so requiresLogin=yes requires login.
        if (menuItemURL != null && menuItemURL.getQueryParameter("requiresLogin") != null) {
            requiresLogin = menuItemURL.getBooleanQueryParameter("requiresLogin", false);
        }

        // Any URI whose text contains payMyBill is logged as a rear-menu open when there is no
        // banner and as a banner open otherwise.
        if(menuItemURL != null && menuItemURL.toString().contains("payMyBill")){
            if(banner == null){
                FirebaseAnalyticsLogs.logEventRegister(this, PayMyBillLogsType.PAY_MY_BILL_REAR_MENU,1);
            } else {
                FirebaseAnalyticsLogs.logEventRegister(this, PayMyBillLogsType.PAY_MY_BILL_BANNER,1);
            }
        }

        // The title for the dialog and the bundle prefers the drawer item over the banner. With a
        // banner titled Offers and an item titled Menu, key ends as Menu; with neither title, it
        // stays empty.
        if (banner != null) {
            if (banner.getTitle() != null) {
                key = banner.getTitle();
            }
        }
        if (navDrawerItem != null) {
            if (navDrawerItem.getTitle() != null) {
                key = navDrawerItem.getTitle();
            }
        }
        // Section headers never trigger the login check from their own flag. A requiresLogin query
        // parameter triggers it for any caller.
        if ((navDrawerItem != null && !navDrawerItem.getIsSectionHeader() && navDrawerItem.getRequiresLogin()) || requiresLogin) {
            // Check if we have our auth token - if we do, then we're signed in and don't need to show a
            // dialog asking users to sign in

            if (getAccessor().isSignedIn() == false) {
                // Required to be logged in
                TXDAlertDialogBuilder builder = new TXDAlertDialogBuilder(this);
                // Later only dismisses the dialog. Sign In opens the sign-up flow, and nothing
                // reopens the item afterwards because the method returns below.
                builder
                        .setTitle(String.format("To access our %s feature, you need to be signed in", key))
                        .setMessage("Would you like to sign in now?")
                        .setNeutralButton("Later", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Do nothing
                            }
                        })
                        .setPositiveButton("Sign In", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                openSignup();
                            }
                        });

                StyleHelper.getInstance().styleAlert(builder);
                RootDialogHandler.getSingleton().show(this, builder.create());

                return;
            }
        }

        try {
            Bundle bundle = new Bundle();
            // The title goes into the bundle only when it is non-empty.
            if (key.length() > 0) {
                bundle.putString("DEEP_LINK_BUNDLE_KEY_SPECIAL_TITLE", key);
            }

            // The method ends here whether handle returns true or false. A runtime exception
            // during handling is printed and not rethrown.
            if (getIOrderSchemeHandler().handle(menuItemURL, bundle)) {
                return;
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks Google Play services to update the security provider in the background. Success and
     * failure are only logged, and any exception thrown by the call itself is caught and logged.
     */
    private void upgradeSecurityProvider() {
        try {
            ProviderInstaller.installIfNeededAsync(getApplicationContext(), new ProviderInstaller.ProviderInstallListener() {
                @Override
                public void onProviderInstalled() {
                    Log.w("APP", "New security provider installed.");
                }

                @Override
                public void onProviderInstallFailed(int errorCode, Intent recoveryIntent) {
                    Log.e("APP", "New security provider install failed. " + errorCode);
                }
            });
        } catch (Exception e) {
            Log.e("APP", "Unknown issue trying to install a new security provider.", e);
        }
    }

    /**
     * Resets the asked-for-area/table preference and sets the current menu id to 0 before opening
     * the given fragment.
     */
    private final void openOrderingFragment(Fragment fragment) {
        Accessor.getCurrent().getPreferences().setHasAskedForAreaTable(false);
        Accessor.getCurrent().setCurrentMenuId(0L);
        openFragment(fragment);
    }

    /**
     * Shorter form that passes readRuri and showVenueName as false.
     */
    public final void onNavigateToSpecial(Uri uri, String title, boolean showLoading, ArrayList<String> jsFunctionDeclarationList,
                                          ArrayList<String> jsFunctionCallParamsList, SpecialPromotionFragment.IDecorator decorator, boolean isWithoutCache,
                                          Long timeout, boolean shouldLoadOnResume) {
        onNavigateToSpecial(uri, false, title, false, showLoading, jsFunctionDeclarationList, jsFunctionCallParamsList,
                decorator, isWithoutCache,timeout,shouldLoadOnResume);
    }

    /**
     * Builds the argument bundle for a special-promotion fragment and opens it on the back stack.
     * The web URL comes from the url query parameter, which getQueryParameter decodes, so
     * special?url=a%2Fb gives a/b. Without that parameter the whole URI is used only when readRuri
     * is true; otherwise no URL argument is set.
     */
    public final void onNavigateToSpecial(Uri uri, boolean readRuri, String title, boolean showVenueName, boolean showLoading,
                                          ArrayList<String> jsFunctionDeclarationList, ArrayList<String> jsFunctionCallParamsList, SpecialPromotionFragment.IDecorator decorator,
                                          boolean isWithoutCache, Long timeout, boolean shouldLoadOnResume) {
        String url = null;
        if (uri.getQueryParameter("url") != null) {
            url = uri.getQueryParameter("url");
        } else if (readRuri) {
            url = uri.toString();
        }

        specialPromotionFragment = new SpecialPromotionFragment();
        Bundle arguments = new Bundle();

        arguments.putString("INTENTKEY_RAW_REQUEST", uri.toString());
        if (url != null) {
            arguments.putString("INTENTKEY_SPECIALPROMO_WEBVIEW_URL", url);
        }
        if (iOrderClient.isValidEntity(title)) {
            arguments.putString("INTENTKEY_SPECIALPROMO_TITLE", title);
        }
        if (showLoading) {
            arguments.putBoolean("INTENTKEY_SUPPRESS_LOADING_DIALOG", showLoading);
        }
        // The script lists are passed only as a matched, non-empty pair, the same rule onCreate
        // applies to the intent extras.
        if (jsFunctionDeclarationList.size() > 0 && jsFunctionDeclarationList.size() == jsFunctionCallParamsList.size()) {
            arguments.putStringArrayList("INTENTKEY_JS_FUNCTION_DECLARATION_ARR", jsFunctionDeclarationList);
            arguments.putStringArrayList("INTENTKEY_JS_ARGUMENTS_ARR", jsFunctionCallParamsList);
        }

        if (decorator != null) {
            arguments.putSerializable("INTENTKEY_SPECIALPROMO_DECORATOR", decorator);
        }

        if (isWithoutCache) {
            arguments.putBoolean("INTENTKEY_REQUEST_WITHOUT_CACHE", isWithoutCache);
        }

        if (timeout != null) {
            arguments.putLong("INTENTKEY_REQUEST_TIMEOUT",timeout);
        }

        if (showVenueName) {
            arguments.putBoolean("INTENTKEY_SHOW_VENUE_NAME_IN_TITLE", true);
        }

        // Written unconditionally, unlike the optional keys above, so the key is present whether
        // the value is true or false.
        arguments.putBoolean("INTENTKEY_DISABLE_LOAD_WEBVIEW_ONRESUME", shouldLoadOnResume);

        specialPromotionFragment.setArguments(arguments);
        // Always added to the back stack, so back returns to the screen that was showing before
        // the promotion.
        openFragment(specialPromotionFragment, true);
    }

    private final void onShowFeatureUnavailable() {
        alert("Feature Unavailable", "Unfortunately, this feature isn't currently available at " + getAccessor().getCurrentVenue().getName() + ".");
    }

    /**
     * Reports an ordering process only while the current fragment is a MenuListFragment.
     */
    @Override
    public final boolean isOrderingProcess() {
        return isMenuListed();
    }

    private final boolean isMenuListed() {
        return (getCurrentFragment() != null) && (getCurrentFragment() instanceof MenuListFragment);
    }

    /**
     * Requests the latest location, then opens the sales-area selection screen with a slide-up
     * animation. The callback opens it whatever the location, permission or timeout values are.
     */
    private void getCurrentLocationAndRedirect() {
        LocationHelper.LocationCallback callback = (location, isPermissionGranted, isTimeOut, isServiceOff, isTimeOutForAccuracy) -> {
            openActivity(SalesAreaSelectionActivity.class, false, 0, Util.findColor(StyleHelperStyleKeys.Companion.getViewFullScreenLayoutButtonTintColor()), 1);
            VenueActivity.this.overridePendingTransition(R.anim.slide_in_up, R.anim.stay);
        };
        LocationHelper.Companion.getLatestLocation(this, callback, false,false,false);
    }

    /**
     * Chooses the next step from the sales-area visibility. SHOW fetches location and opens the
     * selector, DONT_SHOW prompts with the preselected sales area, FEATURE_UNAVAILABLE shows an
     * alert naming the venue, and BROWSE_ONLY asks the user to continue in browse mode.
     */
    private void redirectFromOrderModeClicked(SalesAreaHelper.SalesAreaVisibility shouldShowSalesAreaSelector) {
        switch (shouldShowSalesAreaSelector) {
            case SHOW:
                getCurrentLocationAndRedirect();
                break;
            case DONT_SHOW:
                showLocationPrompt(shouldShowSalesAreaSelector.getSalesArea());
                break;
            case FEATURE_UNAVAILABLE:
                onShowFeatureUnavailable();
                break;
            case BROWSE_ONLY:
                //if it's browse only mode, we show the prompt and when the user clicks yes we just redirect
                showBrowseDialog(shouldShowSalesAreaSelector.getSalesArea());
                break;
        }
    }

    /**
     * The browse dialog and the location prompt both end in saveSalesAreaAndRedirecToMenu for the
     * same sales area, so the area is saved only after the user confirms.
     */
    private void showBrowseDialog(SalesAreaItem salesArea) {
        BrowseDialogHelper.showBrowseDialog(this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                saveSalesAreaAndRedirecToMenu(salesArea);
            }
        });
    }

    private void showLocationPrompt(SalesAreaItem salesArea) {
        LocationPromptHelper.LocationDialogListener listener = () -> saveSalesAreaAndRedirecToMenu(salesArea);
        LocationPromptHelper.Companion.showLocationPrompt(this, listener, salesArea, false);
    }

    //we simply save the sales area and then redirect to the menu of the specific order mode clicked.
    private void saveSalesAreaAndRedirecToMenu(SalesAreaItem salesArea) {
        // The sales area is saved before redirecting. The redirect uses the ordering mode the
        // accessor holds at that moment.
        Accessor.getCurrent().getPreferences().setSalesAreaId(salesArea.getSalesAreaId());
        SalesAreaHelper.redirectFromSalesArea(this, Accessor.getCurrent().getOrderingMode());
    }

    /**
     * The visibility is derived from the id of the ordering mode currently held by the accessor.
     */
    public final void onOrderModeClicked() {
        SalesAreaHelper.SalesAreaVisibility shouldShowSalesAreaSelector = SalesAreaHelper.shouldShowSalesAreaSelector(Accessor.getCurrent().getOrderingMode().getId());
        redirectFromOrderModeClicked(shouldShowSalesAreaSelector);
    }

    /**
     * Used as a handler to show and display a notification in a SnackBar. You get more control on how long it should display,
     * or if there is a need or not to display a button to prompt the user to act on the snack bar.
     *
     * @param message    message on to display
     * @param actionText if you want to display a button
     * @param listener   if a button is shown, to treat any events from it
     */
    private void onShowNotification(String message, final String actionText, final View.OnClickListener listener) {
        // The coordinator view's tag marks whether a snackbar is showing. While it is true,
        // further notifications are dropped rather than queued, so only one can be on screen.
        if (coordinatorLayoutView.getTag() == null || ((Boolean) coordinatorLayoutView.getTag()) == false) {
            coordinatorLayoutView.setTag(true);
            // The snackbar has indefinite length, so it stays until it is dismissed, for example
            // by its action, in onPause or in openFragment.
            showNotification(Snackbar.make(coordinatorLayoutView, message, Snackbar.LENGTH_INDEFINITE), new Snackbar.Callback() {
                @Override
                public void onShown(Snackbar snackbar) {
                    super.onShown(snackbar);
                    // Bottom padding equal to the snackbar's measured height is added to the
                    // content frame, so the snackbar does not hide the bottom of the content.
                    mSnackbar = snackbar;
                    ((FrameLayout) findViewById(R.id.content_frame)).setPadding(0, 0, 0, snackbar.getView().getMeasuredHeight());
                }

                @Override
                public void onDismissed(Snackbar snackbar, int event) {
                    // Dismissal clears the stored snackbar, resets the flag so the next
                    // notification can show, and removes the padding.
                    mSnackbar = null;
                    coordinatorLayoutView.setTag(false);
                    resetContainerPadding();
                    super.onDismissed(snackbar, event);
                }
            }, true, actionText, listener);
        }
    }

    /**
     * Replaces another activity's content frame with a new home fragment. If the transaction
     * throws, it opens this activity with the rear menu set to open on load instead; that fallback
     * casts the given activity to BaseActivity.
     */
    public static final void finishContentFrame(Activity activity) {
        try {
            activity.getFragmentManager().beginTransaction().replace(R.id.content_frame, new HomeFragment()).commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
            Bundle bundle = new Bundle();
            bundle.putBoolean(VenueActivity.INTENTKEY_OPEN_REAR_MENU_ON_LOAD, true);
            ((BaseActivity) activity).openActivity(VenueActivity.class, true, bundle);
        }
    }

    /**
     * Called while registered as a profile observer and rebuilds the drawer so it shows the new
     * name and options.
     */
    @Override
    public void updateUserProfile() {
        updateLayout();
    }

    /**
     * Shown when the current venue has no rear menu items. It cannot be cancelled, and its only
     * button opens the venue list. With the venue phrase Venue, the button reads "Browse All
     * Venues".
     */
    private void onEmptyRearMenuReceived(String venueName) {
        TXDAlertDialogBuilder builder = new TXDAlertDialogBuilder(this);
        String venuePhrase = StyleHelperStyleKeys.Companion.getGlobalVenuePhrase();
        builder
                .setTitle(String.format("%s no longer available in %s", venueName, StyleHelper.getInstance().getAppFriendlyName(this)))
                .setMessage(String.format("Unfortunately, %s is no longer available. Please select another %s.", venueName, venuePhrase.toLowerCase()))
                .setPositiveButton(String.format("Browse All %ss", venuePhrase), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openActivity(VenueListActivity.class, true);
                    }
                })
                .setCancelable(false);

        StyleHelper.getInstance().styleAlert(builder);
        RootDialogHandler.getSingleton().show(this, builder.create());
    }

    /**
     * Decides the favourites prompt from the permission state. If granted, it prompts now. If
     * denied and a rationale is due, it prompts without asking again. If denied with no rationale
     * due, it requests the permission, and onRequestPermissionsResult prompts later.
     */
    private void checkPermission(String permission, int requestCode)
    {
        // Checking if permission is not granted
        if (checkSelfPermission(permission) == PackageManager.PERMISSION_DENIED) {
            if(!shouldShowRequestPermissionRationale(permission)){
                requestPermissions(new String[] { permission },requestCode);
            } else {
                promptFavourites();
            }
        }
        else {
            Log.i("Permission Check","Permission: "+permission + " was already granted");
            promptFavourites();
        }
    }

    // Called with the user's answer to the permission request.
    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions,
            int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 1) {

            // Checking whether user granted the permission or not.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.i("Permission Check","Permission was granted");
            }
        }

        // The favourites prompt runs after every request result, granted or denied and for any
        // request code.
        promptFavourites();
    }

    private void promptFavourites()
    {
        // Prompts only when there is a current venue, it is not already a favourite, isMultiResume
        // is false and no custom deep link is pending. The prompt is a manual one, so it overrides
        // the lapse rule.
        Venue venue = Accessor.getCurrent().getCurrentVenue();

        // We have a venue
        // The venue does not belong to favourites
        // We are not handling a custom deep link
        if(venue != null && !venue.getIsFavourite() && !isMultiResume() && customDeeplink == null) {
            // Prompt favourites
            onRecommendFavourite(venue,true);
        }
    }
}
