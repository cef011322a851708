package com.obtavo.util;

import android.net.Uri;

/**
 * Turns web addresses into links the app opens itself.
 */
public final class UriConverter {

    private UriConverter() {
    }

    /** The address with "http://" in front when it names no http or https protocol. */
    public static String validateUriProtocol(final String pUrl) {
        final String lLower = pUrl.toLowerCase();
        return (lLower.startsWith("http://") || lLower.startsWith("https://")) ? pUrl : "http://" + pUrl;
    }

    /** The in-app page link for the address: iorder://menu/special?url=&lt;address&gt;. */
    public static Uri convertIntoIOrderUriSpecial(final String pUrl) {
        return Uri.parse("iorder://menu/special").buildUpon().appendQueryParameter("url", pUrl).build();
    }
}
