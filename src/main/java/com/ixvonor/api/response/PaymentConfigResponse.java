/*
 * Holds the payment provider name, the client token for its SDK, the supported card types and
 * whether vaulted cards are enabled.
 */
package com.ixvonor.api.response;

import java.util.List;

/**
 * How the venue takes card payments: the provider, the client token for its SDK and the card types.
 */
public final class PaymentConfigResponse
{
    private final String mPaymentProvider;
    private final String mPaymentToken;
    /**
     * Stored as given without a copy, so it is null if the caller passed null.
     */
    private final List<String> mSupportedCardTypes;
    private final boolean mVaultedCardEnabled;

    public PaymentConfigResponse(final String pPaymentProvider, final String pPaymentToken, final List<String> pSupportedCardTypes, final boolean pVaultedCardEnabled)
    {
        mPaymentProvider = pPaymentProvider;
        mPaymentToken = pPaymentToken;
        mSupportedCardTypes = pSupportedCardTypes;
        mVaultedCardEnabled = pVaultedCardEnabled;
    }

    public final String getPaymentProvider()
    {
        return mPaymentProvider;
    }

    public final String getPaymentToken()
    {
        return mPaymentToken;
    }

    public final List<String> getSupportedCardTypes()
    {
        return mSupportedCardTypes;
    }

    public final boolean isVaultedCardEnabled()
    {
        return mVaultedCardEnabled;
    }
}
