/*
 * Carries a loyalty balance for one user token: card number, rewards, a monetary balance with its
 * denomination, and a points count. Values are stored as given in the constructor and returned
 * unchanged. The rewards list is the caller's own list, not a copy.
 */
package com.ixvonor.api.response;

import com.ixvonor.api.request.LoyaltyBalanceRequest;

import java.util.List;

public final class LoyaltyBalanceResponse
{

    /**
     * Reward entries use the type nested in LoyaltyBalanceRequest, so this class depends on that
     * request class.
     */
    private final List<LoyaltyBalanceRequest.LoyaltyReward> mRewards;
    private final String mCardNumber;
    private final double mMonetaryBalance;
    private final String mDenomination;
    private final int mPoints;
    private final String mUserToken;
    
    /**
     * There are three String parameters here: token, card number and denomination. They sit in
     * different positions, and swapping any two of them still compiles.
     */
    public LoyaltyBalanceResponse(String pUserToken   ,
                                  final String pCardNumber  ,
                                  final List<LoyaltyBalanceRequest.LoyaltyReward> pRewards,
                                  double        pMonetaryBalance,
                                  final String  pDenomination   ,
                                  final int     pPoints)
    {
        mUserToken       = pUserToken;
        mCardNumber      = pCardNumber;
        mRewards         = pRewards;
        mMonetaryBalance = pMonetaryBalance;
        mDenomination    = pDenomination;
        mPoints          = pPoints;
        
    }
    public final String getCardNumber()
    {
        return mCardNumber;
    }
    public final String getDenomination()
    {
        return mDenomination;
    }
    public final List<LoyaltyBalanceRequest.LoyaltyReward> getLoyaltyRewards()
    {
        return mRewards;
    }
    public final double getMonetaryBalance()
    {
        return mMonetaryBalance;
    }
    public final int getPoints()
    {
        return mPoints;
    }
    public final String getUserToken()
    {
        return mUserToken;
    }
    
}
