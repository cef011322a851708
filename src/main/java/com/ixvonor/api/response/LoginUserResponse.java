/*
 * Holds what a login-style reply yields: the user token, the email, the raw user JSON and an
 * optional one-time-password challenge.
 */
package com.ixvonor.api.response;

import com.ixvonor.data.ChallengeLogin;

import org.json.JSONObject;

/**
 * The signed-in user: token and details, or a one-time-password challenge to answer first.
 */
public final class LoginUserResponse
{
    private final String mUserToken;
    private final String mEmailAddress;
    /**
     * The user object is kept as raw JSON and returned as the same reference, so edits through
     * getUser are seen by every holder of this response.
     */
    private final JSONObject mUser;
    /**
     * Any of the four fields may be null; the constructor checks none of them.
     */
    private final ChallengeLogin mChallengeLogin;

    public LoginUserResponse(final String pUserToken, final String pEmailAddress, final JSONObject pUser, final ChallengeLogin pChallengeLogin)
    {
        mUserToken = pUserToken;
        mEmailAddress = pEmailAddress;
        mUser = pUser;
        mChallengeLogin = pChallengeLogin;
    }

    public final String getUserToken()
    {
        return mUserToken;
    }

    public final String getEmailAddress()
    {
        return mEmailAddress;
    }

    public final JSONObject getUser()
    {
        return mUser;
    }

    public final ChallengeLogin getChallengeLogin()
    {
        return mChallengeLogin;
    }
}
