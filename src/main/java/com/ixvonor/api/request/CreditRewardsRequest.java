/*
 * Sends a reward id, the transaction id stored on the RewardItem and a quantity, and returns TRUE
 * without reading the reply.
 */
package com.ixvonor.api.request;

import com.ixvonor.api.iOrderClient;
import com.ixvonor.data.RewardItem;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gives back a redeemed reward, by the transaction id it was debited under.
 */
public final class CreditRewardsRequest extends ApiRequest.Obj<Boolean, iOrderClient<?>>
{
    public CreditRewardsRequest(final long pSiteId, final RewardItem pRewardItem, final int pCount)
    {
        super(new HashMap<String, Object>(){{
            put("venueId",       pSiteId);
            put("siteId",        pSiteId);
            // Both ids are read from pRewardItem once, while the request is built; pCount goes as
            // the quantity with no range check.
            put("rewardId",      pRewardItem.getRewardId());
            put("transactionId", pRewardItem.getTransactionId());
            put("quantity",      pCount);
        }});
    }

    @Override
    public final Boolean interpret(final iOrderClient<?> pClient, final JSONObject pResponse) throws JSONException
    {
        // The reply body is never read; any call to interpret yields TRUE.
        return Boolean.TRUE;
    }

    @Override
    public final String getMethod()
    {
        return iOrderClient.API_METHOD_CREDIT_REWARDS;
    }
}
