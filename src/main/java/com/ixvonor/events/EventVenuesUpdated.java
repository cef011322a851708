package com.ixvonor.events;

/**
 * Posted when a venue list has arrived from the server; tells whether it differs from the last one.
 */
public class EventVenuesUpdated {

    private final boolean mChanged;

    public EventVenuesUpdated(final boolean pChanged) {
        mChanged = pChanged;
    }

    public boolean isChanged() {
        return mChanged;
    }
}
