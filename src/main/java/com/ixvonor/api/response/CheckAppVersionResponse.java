/*
 * Holds one platform's version strings and store link exactly as given. Nothing here compares
 * versions, so any check is left to the caller.
 */
package com.ixvonor.api.response;

/**
 * One platform's version rule: the lowest version allowed, the latest one, and the store link.
 */
public final class CheckAppVersionResponse
{
    private final String mPlatform;
    /**
     * Versions are strings, so a plain text comparison would put "1.10" before "1.9". Compare the
     * numeric parts instead.
     */
    private final String mMinimumVersion;
    private final String mLatestVersion;
    private final String mStoreUrl;

    public CheckAppVersionResponse(final String pPlatform, final String pMinimumVersion, final String pLatestVersion, final String pStoreUrl)
    {
        mPlatform = pPlatform;
        mMinimumVersion = pMinimumVersion;
        mLatestVersion = pLatestVersion;
        mStoreUrl = pStoreUrl;
    }

    public final String getPlatform()
    {
        return mPlatform;
    }

    public final String getMinimumVersion()
    {
        return mMinimumVersion;
    }

    public final String getLatestVersion()
    {
        return mLatestVersion;
    }

    public final String getStoreUrl()
    {
        return mStoreUrl;
    }
}
