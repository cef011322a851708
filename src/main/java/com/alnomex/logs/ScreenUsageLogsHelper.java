/*
 * Logs which rear-menu entry an opened link stands for. The link's host and path, lower-cased, are
 * looked up in a fixed table. The match is registered with FirebaseAnalyticsLogs with a count of
 * 1; a link that matches nothing is registered as the venue-link event.
 */
package com.alnomex.logs;

import android.app.Activity;
import android.net.Uri;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Records which rear-menu entry (an iorder:// link) the user opened.
 */
public final class ScreenUsageLogsHelper {

    /**
     * Keys are host plus path in lower case, with no scheme, query or leading slash.
     */
    private static final Map<String, ScreenUsageLogs> LINKS = new HashMap<>();

    static {
        LINKS.put("menu/home", ScreenUsageLogs.REAR_MENU_HOME);
        LINKS.put("user/signup", ScreenUsageLogs.REAR_MENU_PROFILE);
        LINKS.put("user/loyaltycard", ScreenUsageLogs.REAR_MENU_LOYALTY_CARD);
        LINKS.put("user/favourites", ScreenUsageLogs.REAR_MENU_FAVOURITES);
        LINKS.put("user/orders", ScreenUsageLogs.REAR_MENU_ORDERS);
        LINKS.put("user/vaultedcards", ScreenUsageLogs.REAR_MENU_PAYMENT_METHODS);
        LINKS.put("menu/nearby", ScreenUsageLogs.REAR_MENU_NEARBY);
        LINKS.put("menu/venues", ScreenUsageLogs.REAR_MENU_VENUES);
        LINKS.put("menu/aboutthisapp", ScreenUsageLogs.REAR_MENU_ABOUT_APP);
        LINKS.put("menu/settings", ScreenUsageLogs.REAR_MENU_SETTINGS);
    }

    private ScreenUsageLogsHelper() {
    }

    /** Any other link is counted as one of the venue's own entries. */
    public static void openUrl(final Activity pActivity, final Uri pUri) {
        if (pUri == null) {
            return;
        }
        final String lPath = pUri.getPath() != null ? pUri.getPath() : "";
        final ScreenUsageLogs lType = LINKS.get((pUri.getHost() + lPath).toLowerCase(Locale.ENGLISH));
        FirebaseAnalyticsLogs.logEventRegister(pActivity, lType != null ? lType : ScreenUsageLogs.REAR_MENU_VENUE_LINK, 1L);
    }
}
