package com.obtavo.util;

import com.ixvonor.types.IApiEquivalent;

/**
 * How the venue list is grouped, as the style's "groupBy" names it.
 */
public enum EGroupBy implements IApiEquivalent {
    COUNTY("county"),
    CITY("city");

    private final String mApiEquivalent;

    EGroupBy(final String pApiEquivalent) {
        mApiEquivalent = pApiEquivalent;
    }

    @Override
    public String getApiEquivalent() {
        return mApiEquivalent;
    }

    /** The grouping the API string names, ignoring case; county for anything else. */
    public static EGroupBy getGroupBy(final String pApiValue) {
        for (final EGroupBy lGroupBy : values()) {
            if (lGroupBy.mApiEquivalent.equalsIgnoreCase(pApiValue)) {
                return lGroupBy;
            }
        }
        return COUNTY;
    }
}
