/*
 * Routes the app's own iorder links, and web links, through two built-in hosts keyed by host name:
 * "menu" for venue screens and ordering modes, "user" for account screens. Each host reads the
 * lowercased first path segment as its action. On a VenueActivity most actions open a fragment
 * directly; elsewhere some start VenueActivity with a fragment name, some start another screen,
 * and the rest decline by returning false. create copies the static host map so that extra hosts
 * apply to one handler only, while isUriSupported checks the built-in hosts alone.
 */
package com.ixvonor.scheme.iorder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.ixvonor.data.Basket;
import com.ixvonor.data.Venue;
import com.ixvonor.scheme.SchemeHandler;
import com.ixvonor.types.EOpenAppWith;
import com.obtavo.model.Accessor;
import com.obtavo.txdvenues.BaseActivity;
import com.obtavo.txdvenues.NearbyVenueListActivity;
import com.obtavo.txdvenues.R;
import com.obtavo.txdvenues.TXDApplication;
import com.obtavo.txdvenues.VenueActivity;
import com.obtavo.txdvenues.VenueListActivity;
import com.obtavo.txdvenues.fragments.user.UserOrdersFragment;
import com.obtavo.txdvenues.fragments.venue.AboutFragment;
import com.obtavo.txdvenues.fragments.venue.HomeFragment;
import com.obtavo.util.UriConverter;
import com.alnomex.paymentmethods.mvp.view.VaultedPaymentMethodsFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's own links, iorder://menu/&lt;action&gt; and iorder://user/&lt;action&gt;, opened on the
 * venue screen; web links open as in-app pages there, elsewhere in the browser.
 */
public class iOrderSchemeHandler extends SchemeHandler {

    public static final String SCHEME = "iorder";
    /**
     * Bundle key read by the "special" action for the page title; when it is absent the title is
     * an empty string.
     */
    public static final String BUNDLE_KEY_SPECIAL_TITLE = "DEEP_LINK_BUNDLE_KEY_SPECIAL_TITLE";

    private static final Host MENU = new Host() {
        @Override
        public boolean isSupported(Context pContext, Uri pUri, Venue pVenue) {
            String lAction = action(pUri);
            Basket.EOrderingMode lMode = orderingMode(lAction);
            if (lMode != null) {
                // An ordering-mode link needs a venue that takes orders and supports that mode, so
                // a null venue gives false.
                return pVenue != null && pVenue.getCanOrder() && isModeSupported(pVenue, lMode);
            }
            // A "special" link is supported only when it has a url query parameter; the venue is
            // not checked.
            if (lAction.equals("special")) {
                return pUri.getQueryParameter("url") != null;
            }
            return lAction.equals("home") || lAction.equals("about") || lAction.equals("nearby") || lAction.equals("venues") || lAction.equals("aboutthisapp");
        }

        @Override
        public boolean handle(Activity pActivity, Uri pUri, Bundle pBundle) {
            String lAction = action(pUri);
            VenueActivity lVenueActivity = pActivity instanceof VenueActivity ? (VenueActivity) pActivity : null;
            Basket.EOrderingMode lMode = orderingMode(lAction);
            // Off the venue screen an ordering-mode action falls into the switch below, which has
            // no case for it, so handle returns false.
            if (lMode != null && lVenueActivity != null) {
                // Sets the mode on the shared Accessor before the venue screen reacts to the
                // order-mode click.
                Accessor.getCurrent().setOrderingMode(lMode);
                lVenueActivity.onOrderModeClicked();
                return true;
            }
            switch (lAction) {
                case "home":
                    // Off the venue screen, "home" starts VenueActivity with the fragment name
                    // "home". "about" has no such fallback and returns false.
                    if (lVenueActivity == null) {
                        return openOnVenue(pActivity, "home");
                    }
                    lVenueActivity.openFragment(new HomeFragment());
                    return true;
                case "about":
                    if (lVenueActivity == null) {
                        return false;
                    }
                    lVenueActivity.openFragment(new AboutFragment());
                    return true;
                case "special":
                    if (lVenueActivity == null || pUri.getQueryParameter("url") == null) {
                        return false;
                    }
                    // pBundle is non-null when this is reached through SchemeHandler.handle, which
                    // passes an empty Bundle in place of null. showLoading defaults to true when
                    // the query omits it.
                    lVenueActivity.onNavigateToSpecial(pUri, false, pBundle.getString(BUNDLE_KEY_SPECIAL_TITLE, ""), false,
                            pUri.getBooleanQueryParameter("showLoading", true), new ArrayList<String>(), new ArrayList<String>(), null,
                            false, null, false);
                    return true;
                case "nearby":
                    Intent lNearby = new Intent(pActivity, NearbyVenueListActivity.class);
                    lNearby.putExtra(NearbyVenueListActivity.INTENTKEY_SHOWBACKBUTTON, true);
                    pActivity.startActivity(lNearby);
                    return true;
                case "venues":
                    pActivity.startActivity(new Intent(pActivity, VenueListActivity.class));
                    return true;
                case "aboutthisapp":
                    if (!(pActivity instanceof BaseActivity)) {
                        return false;
                    }
                    String lVersion;
                    // Any failure reading the version still shows the alert, reading just "Version
                    // ".
                    try {
                        lVersion = TXDApplication.getVersion(pActivity);
                    } catch (Exception e) {
                        lVersion = "";
                    }
                    ((BaseActivity) pActivity).alert(pActivity.getString(R.string.settings_app_appname), "Version " + lVersion);
                    return true;
                default:
                    return false;
            }
        }
    };

    /**
     * Its five actions are supported whatever the venue; handle works only on a BaseActivity.
     */
    private static final Host USER = new Host() {
        @Override
        public boolean isSupported(Context pContext, Uri pUri, Venue pVenue) {
            switch (action(pUri)) {
                case "signup":
                case "loyaltycard":
                case "favourites":
                case "orders":
                case "vaultedcards":
                    return true;
                default:
                    return false;
            }
        }

        @Override
        public boolean handle(Activity pActivity, Uri pUri, Bundle pBundle) {
            if (!(pActivity instanceof BaseActivity)) {
                return false;
            }
            BaseActivity lActivity = (BaseActivity) pActivity;
            VenueActivity lVenueActivity = pActivity instanceof VenueActivity ? (VenueActivity) pActivity : null;
            switch (action(pUri)) {
                case "signup":
                    lActivity.openSignup();
                    return true;
                case "loyaltycard":
                    lActivity.openLoyaltyCardVerificationScreen(false);
                    return true;
                case "favourites":
                    // Opens the favourites screen without finishing the current activity and
                    // without extras.
                    EOpenAppWith.FAVOURITES.openActivity(pActivity, false, null);
                    return true;
                case "orders":
                    // Off the venue screen, orders and saved cards open VenueActivity by fragment
                    // name ("myOrders", "myPaymentMethods").
                    if (lVenueActivity == null) {
                        return openOnVenue(pActivity, "myOrders");
                    }
                    lVenueActivity.openFragment(new UserOrdersFragment());
                    return true;
                case "vaultedcards":
                    if (lVenueActivity == null) {
                        return openOnVenue(pActivity, "myPaymentMethods");
                    }
                    lVenueActivity.openFragment(new VaultedPaymentMethodsFragment());
                    return true;
                default:
                    return false;
            }
        }
    };

    /**
     * Keys are lowercase because getHost and isUriSupported lowercase the link's host before
     * looking it up.
     */
    private static final Map<String, Host> HOSTS = new HashMap<String, Host>() {{
        put("menu", MENU);
        put("user", USER);
    }};

    private iOrderSchemeHandler(Activity pActivity, Map<String, Host> pHosts) {
        super(SCHEME, pActivity, pHosts);
    }

    public static iOrderSchemeHandler create(Activity pActivity, Map<String, Host> pAdditionals) {
        // A copy, so that extra hosts never reach the shared HOSTS; an extra host under "menu" or
        // "user" replaces the built-in one.
        Map<String, Host> lHosts = new HashMap<>(HOSTS);
        if (pAdditionals != null) {
            lHosts.putAll(pAdditionals);
        }
        return new iOrderSchemeHandler(pActivity, lHosts);
    }

    public static boolean isIOrderURIScheme(Uri pUri) {
        return pUri != null && SCHEME.equalsIgnoreCase(pUri.getScheme());
    }

    private static boolean isWebURI(Uri pUri) {
        return pUri != null && ("http".equalsIgnoreCase(pUri.getScheme()) || "https".equalsIgnoreCase(pUri.getScheme()));
    }

    /**
     * @return True for an app link this handler opens for the venue, or, with pAllowWeb, a web link.
     */
    public static boolean isUriSupported(Context pContext, Uri pUri, Venue pVenue, boolean pAllowWeb) {
        // Web links skip host lookup; the caller's pAllowWeb alone decides.
        if (isWebURI(pUri)) {
            return pAllowWeb;
        }
        // Looks only in HOSTS, so hosts added through create are not counted here.
        Host lHost = isIOrderURIScheme(pUri) && pUri.getHost() != null ? HOSTS.get(pUri.getHost().toLowerCase()) : null;
        return lHost != null && lHost.isSupported(pContext, pUri, pVenue);
    }

    @Override
    public boolean handle(Uri pUri, Bundle pBundle) {
        // On the venue screen a web link becomes an iorder special link and goes through MENU;
        // anywhere else it opens in the browser and counts as handled.
        if (isWebURI(pUri)) {
            if (getActivity() instanceof VenueActivity) {
                return super.handle(UriConverter.convertIntoIOrderUriSpecial(pUri.toString()), pBundle);
            }
            getActivity().startActivity(new Intent(Intent.ACTION_VIEW, pUri));
            return true;
        }
        return super.handle(pUri, pBundle);
    }

    private static String action(Uri pUri) {
        return pUri.getPathSegments().isEmpty() ? "" : pUri.getPathSegments().get(0).toLowerCase();
    }

    /**
     * Null means the action is not an ordering mode, and the caller then tries its other actions.
     */
    private static Basket.EOrderingMode orderingMode(String pAction) {
        switch (pAction) {
            case "orderfood":
                return Basket.EOrderingMode.ORDER_AND_PAY;
            case "clickandcollect":
                return Basket.EOrderingMode.CLICK_AND_COLLECT;
            case "paymybill":
                return Basket.EOrderingMode.PAY_MY_BILL;
            case "deliverytolocation":
                return Basket.EOrderingMode.DELIVERY_TO_LOCATION;
            default:
                return null;
        }
    }

    /**
     * Opens the venue screen showing the fragment named as VenueActivity reads it.
     */
    private static boolean openOnVenue(Activity pActivity, String pFragment) {
        // Always reports the link as handled once the intent is started.
        Intent lIntent = new Intent(pActivity, VenueActivity.class);
        lIntent.putExtra(VenueActivity.INTENTKEY_LOAD_FRAGMENT, pFragment);
        pActivity.startActivity(lIntent);
        return true;
    }

    private static boolean isModeSupported(Venue pVenue, Basket.EOrderingMode pMode) {
        // The default branch covers DELIVERY_TO_LOCATION and any other mode; the other checks get
        // null in place of their extra arguments.
        switch (pMode) {
            case ORDER_AND_PAY:
                return VenueActivity.isOrderAndPaySupported(null, pVenue);
            case CLICK_AND_COLLECT:
                return VenueActivity.isClickAndCollectSupported(null, null, pVenue);
            case PAY_MY_BILL:
                return VenueActivity.isPayMyBillSupported(null, pVenue);
            default:
                return VenueActivity.isDeliveryToLocationSupported(pVenue);
        }
    }
}
