/*
 * Holds a 3-D Secure verification outcome: the verified flag and the payment id, which may be
 * null.
 */
package com.ixvonor.api.response;

public final class Verify3DSResponse
{
    private final boolean mVerified;
    private final String mPaymentId;

    public Verify3DSResponse(final boolean pVerified, final String pPaymentId)
    {
        mVerified = pVerified;
        mPaymentId = pPaymentId;
    }

    public final boolean isVerified()
    {
        return mVerified;
    }

    public final String getPaymentId()
    {
        return mPaymentId;
    }
}
