/*
 * Holds a started card payment's id, whether 3-D Secure is needed, and the ACS URL and PaReq for
 * that step.
 */
package com.ixvonor.api.response;

/**
 * A started card payment: its id, and when the card needs 3-D Secure, where to authenticate.
 */
public final class InitializeCardPaymentResponse
{
    private final String mPaymentId;
    private final boolean mRequires3DS;
    /**
     * The ACS URL and PaReq are stored as given whatever the 3-D Secure flag is. Nothing here
     * ensures they are set when it is true.
     */
    private final String mAcsUrl;
    private final String mPaReq;

    public InitializeCardPaymentResponse(final String pPaymentId, final boolean pRequires3DS, final String pAcsUrl, final String pPaReq)
    {
        mPaymentId = pPaymentId;
        mRequires3DS = pRequires3DS;
        mAcsUrl = pAcsUrl;
        mPaReq = pPaReq;
    }

    public final String getPaymentId()
    {
        return mPaymentId;
    }

    public final boolean isRequires3DS()
    {
        return mRequires3DS;
    }

    public final String getAcsUrl()
    {
        return mAcsUrl;
    }

    public final String getPaReq()
    {
        return mPaReq;
    }
}
