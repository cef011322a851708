// A stand-in for Google Analytics' Tracker (play-services-analytics is not served by the Maven
// registry): a hit is logged with the tracker id and the current screen name, and sent nowhere.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

    private final String mTrackingId;
    private String mScreenName;

    Tracker(final String pTrackingId) {
        mTrackingId = pTrackingId;
    }

    public void setScreenName(final String pScreenName) {
        mScreenName = pScreenName;
    }

    public void send(final Map<String, String> pHit) {
        Log.d("GoogleAnalytics", mTrackingId + " screen=" + mScreenName + " " + pHit);
    }
}
