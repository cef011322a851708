// A stand-in for Google Analytics (play-services-analytics), which the Maven registry does not serve:
// trackers that write their hits to the log and send nothing.
package com.google.android.gms.analytics;

import android.content.Context;

public final class GoogleAnalytics {

    private static GoogleAnalytics sInstance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(final Context pContext) {
        if (sInstance == null) {
            sInstance = new GoogleAnalytics();
        }
        return sInstance;
    }

    public Tracker newTracker(final String pTrackingId) {
        return new Tracker(pTrackingId);
    }
}
