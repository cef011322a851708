package com.ixvonor.events;

/**
 * Posted (sticky) when the user's session expired during a flow and the app should go back home.
 */
public class EventShouldPushUserBackToHome {

    private final boolean mShouldPush;

    public EventShouldPushUserBackToHome(final boolean pShouldPush) {
        mShouldPush = pShouldPush;
    }

    public boolean isShouldPush() {
        return mShouldPush;
    }
}
