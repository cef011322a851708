/*
 * Pairs a 3-D Secure authentication status with a challenge URL. Each status carries the
 * user-facing text for that outcome.
 */
package com.ixvonor.api.response;

/**
 * The result of a 3-D Secure authentication.
 */
public final class Authenticate3DSPaymentResponse
{
    public enum AuthenticationStatus
    {
        /**
         * AUTHENTICATED also has text, read through getErrorMessage like the other statuses.
         */
        AUTHENTICATED("Your card has been authenticated."),
        CHALLENGE_REQUIRED("Your bank needs to verify this payment."),
        AUTHENTICATION_FAILED("Your card could not be authenticated. Please try again or use another card.");

        private final String mErrorMessage;

        AuthenticationStatus(final String pErrorMessage)
        {
            mErrorMessage = pErrorMessage;
        }

        public final String getErrorMessage()
        {
            return mErrorMessage;
        }

        /**
         * Compares pValue with the constant names ignoring case: for example, "challenge_required"
         * gives CHALLENGE_REQUIRED. An unknown value, or null, falls through to
         * AUTHENTICATION_FAILED.
         */
        public static AuthenticationStatus fromValue(final String pValue)
        {
            for (final AuthenticationStatus lStatus : values())
                if (lStatus.name().equalsIgnoreCase(pValue))
                    return lStatus;
            return AUTHENTICATION_FAILED;
        }
    }

    private final AuthenticationStatus mStatus;
    /**
     * Stored without checking it against the status, so it may be null with any status.
     */
    private final String mChallengeUrl;

    public Authenticate3DSPaymentResponse(final AuthenticationStatus pStatus, final String pChallengeUrl)
    {
        mStatus = pStatus;
        mChallengeUrl = pChallengeUrl;
    }

    public final AuthenticationStatus getStatus()
    {
        return mStatus;
    }

    public final String getChallengeUrl()
    {
        return mChallengeUrl;
    }
}
