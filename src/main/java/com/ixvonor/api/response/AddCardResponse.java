package com.ixvonor.api.response;

import com.ixvonor.data.DaoVaultedCard;

/**
 * The outcome of vaulting a card, with the stored card when it succeeded.
 */
public final class AddCardResponse
{
    private final boolean mSuccess;
    private final DaoVaultedCard mCard;

    public AddCardResponse(final boolean pSuccess, final DaoVaultedCard pCard)
    {
        mSuccess = pSuccess;
        mCard = pCard;
    }

    public final boolean isSuccess()
    {
        return mSuccess;
    }

    public final DaoVaultedCard getCard()
    {
        return mCard;
    }
}
