package com.ixvonor.api.response;

/**
 * The transport side of a successful call: the HTTP status, the hash of the reply body and
 * whether that hash differs from the one stored for the same request.
 */
public final class ApiResponse<T>
{
    private final int mHttpCode;
    private final String mResponseHash;
    private final boolean mChanged;

    public ApiResponse(final int pHttpCode, final String pResponseHash, final boolean pChanged)
    {
        mHttpCode = pHttpCode;
        mResponseHash = pResponseHash;
        mChanged = pChanged;
    }

    public final int getHttpCode()
    {
        return mHttpCode;
    }

    public final String getResponseHash()
    {
        return mResponseHash;
    }

    public final boolean isChanged()
    {
        return mChanged;
    }
}
