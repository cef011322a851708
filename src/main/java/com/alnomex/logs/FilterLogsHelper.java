/*
 * Turns the filter-session callbacks of a venue screen into analytics events, each chosen by
 * screen: nearby venues, or browse all venues for every other type. Events go through
 * FirebaseAnalyticsLogs with a count, which is 1 except for the session length in seconds. The
 * session start and the icon state are held per instance, not per screen type, and carry over
 * between calls.
 */
package com.alnomex.logs;

import android.content.Context;
import android.os.SystemClock;

import com.alnomex.filtering.FilteringType;
import com.alnomex.filtering.IFilterSessionListener;

/**
 * Records how the venue filters are used on a venue screen: how long the screen was open (a
 * filter session, in seconds), whether the filter icon showed filters on, opening the filters,
 * closing them unchanged, and venues chosen while filters were on.
 */
public class FilterLogsHelper implements IFilterSessionListener {

    private final Context mContext;
    /**
     * Elapsed-realtime milliseconds at startSession, 0 when no session is open; elapsedRealtime
     * keeps counting in deep sleep and ignores wall-clock changes.
     */
    private long mSessionStart;
    private boolean mFilterActive;

    public FilterLogsHelper(final Context pContext) {
        // The application context is kept, so this helper does not hold on to an activity.
        mContext = pContext.getApplicationContext();
    }

    private static boolean isNearby(final FilteringType pType) {
        return pType == FilteringType.NEARBY_VENUES;
    }

    private void log(final FilteringLogsType pType, final long pCount) {
        FirebaseAnalyticsLogs.logEventRegister(mContext, pType, pCount);
    }

    @Override
    public void startSession(final FilteringType pType) {
        mSessionStart = SystemClock.elapsedRealtime();
    }

    @Override
    public void stopSession(final FilteringType pType) {
        if (mSessionStart != 0) {
            log(isNearby(pType) ? FilteringLogsType.FILTERS_NEARBYVENUES_SESSION : FilteringLogsType.FILTERS_BROWSEALLVENUES_SESSION,
                    (SystemClock.elapsedRealtime() - mSessionStart) / 1000);
            // Reset so a second stopSession without a new start logs nothing.
            mSessionStart = 0;
        }
    }

    @Override
    public void showFilterIcon(final FilteringType pType, final boolean pActive) {
        // Logged only on the change from off to on, so repeated active calls count once until the
        // icon goes inactive again.
        if (pActive && !mFilterActive) {
            log(isNearby(pType) ? FilteringLogsType.FILTERS_NEARBYVENUES_ICON_ACTIVE : FilteringLogsType.FILTERS_BROWSEALLVENUES_ICON_ACTIVE, 1);
        }
        mFilterActive = pActive;
    }

    @Override
    public void filterClicked(final FilteringType pType) {
        log(isNearby(pType) ? FilteringLogsType.FILTERS_NEARBYVENUES_OPEN : FilteringLogsType.FILTERS_BROWSEALLVENUES_OPEN, 1);
    }

    @Override
    public void venueSelected(final FilteringType pType) {
        // Only choices made while the icon last showed filters on are logged.
        if (mFilterActive) {
            log(isNearby(pType) ? FilteringLogsType.FILTERS_NEARBYVENUES_VENUE_SELECTED : FilteringLogsType.FILTERS_BROWSEALLVENUES_VENUE_SELECTED, 1);
        }
    }

    @Override
    public void closeFilteringWithoutChange(final FilteringType pType) {
        log(isNearby(pType) ? FilteringLogsType.FILTERS_NEARBYVENUES_CLOSE_WITHOUT_CHANGE : FilteringLogsType.FILTERS_BROWSEALLVENUES_CLOSE_WITHOUT_CHANGE, 1);
    }
}
