package com.ixvonor.events;

import com.ixvonor.api.response.ApiError;

/**
 * Posted when the user signs in, signs up or is signed out; an error tells why a sign-out happened.
 */
public class EventUserSignInStateChanged {

    private final boolean mSignedIn;
    private final boolean mSignedUp;
    private final ApiError mError;

    public EventUserSignInStateChanged(final boolean pSignedIn, final boolean pSignedUp, final ApiError pError) {
        mSignedIn = pSignedIn;
        mSignedUp = pSignedUp;
        mError = pError;
    }

    public boolean isSignedIn() {
        return mSignedIn;
    }

    public boolean isSignedUp() {
        return mSignedUp;
    }

    public ApiError getError() {
        return mError;
    }
}
