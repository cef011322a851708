package com.ixvonor.api.request;

import com.ixvonor.api.iOrderClient;
import com.ixvonor.data.RewardItem;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Redeems a reward from the user's loyalty account under a transaction id, which a later credit
 * gives back. The reward comes back with the balance left.
 */
public final class DebitRewardsRequest extends ApiRequest.Obj<RewardItem, iOrderClient<?>>
{
    private final RewardItem mRewardItem;

    public DebitRewardsRequest(final long pSiteId, final RewardItem pRewardItem, final String pTransactionId, final int pCount)
    {
        super(new HashMap<String, Object>(){{
            put("venueId",       pSiteId);
            put("siteId",        pSiteId);
            put("rewardId",      pRewardItem.getRewardId());
            put("transactionId", pTransactionId);
            put("quantity",      pCount);
        }});
        mRewardItem = pRewardItem;
    }

    @Override
    public final RewardItem interpret(final iOrderClient<?> pClient, final JSONObject pResponse) throws JSONException
    {
        if (pResponse.has("balance"))
            mRewardItem.setBalance(pResponse.getDouble("balance"));
        return mRewardItem;
    }

    @Override
    public final String getMethod()
    {
        return iOrderClient.API_METHOD_DEBIT_REWARDS;
    }
}
