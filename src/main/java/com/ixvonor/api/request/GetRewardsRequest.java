/*
 * Builds the request for the user's redeemable rewards in one sales area and turns the "rewards"
 * array of the reply into RewardItem objects, in reply order. The constructor fixes the
 * parameters, interpret runs on the parsed reply, and getMethod names the API call. interpret
 * writes nothing to storage; the list is handed back wrapped in a GetRewardslResponse.
 */
package com.ixvonor.api.request;

import com.ixvonor.api.iOrderClient;
import com.ixvonor.api.response.GetRewardslResponse;
import com.ixvonor.data.RewardItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in user's loyalty rewards that can be redeemed in the sales area.
 */
public final class GetRewardsRequest extends ApiRequest.Obj<GetRewardslResponse, iOrderClient<?>>
{
    public GetRewardsRequest(final long pSiteId, final long pSalesAreaId)
    {
        // Both venueId and siteId carry the same site id.
        super(new HashMap<String, Object>(){{
            put("venueId",     pSiteId);
            put("siteId",      pSiteId);
            put("salesAreaId", pSalesAreaId);
        }});
    }

    @Override
    public final GetRewardslResponse interpret(final iOrderClient<?> pClient, final JSONObject pResponse) throws JSONException
    {
        final List<RewardItem> lRewards = new ArrayList<RewardItem>();
        // If the reply has no "rewards", or an entry lacks "id" or "rewardId", JSONException is
        // thrown and no list is returned.
        final JSONArray lArray = pResponse.getJSONArray("rewards");
        for (int i = 0; i < lArray.length(); i++)
        {
            final JSONObject lJson = lArray.getJSONObject(i);
            final RewardItem lReward = new RewardItem();
            lReward.setId(lJson.getLong("id"));
            lReward.setRewardId(lJson.getString("rewardId"));
            lReward.setAztecId(lJson.optString("aztecId", null));
            // No default is given here, so a missing rewardName becomes an empty string, while the
            // other text fields fall back to null.
            lReward.setRewardName(lJson.optString("rewardName"));
            lReward.setRewardDescription(lJson.optString("rewardDescription", null));
            lReward.setItemPrice(lJson.optDouble("itemPrice", 0));
            lReward.setItemDiscountPercent(lJson.optDouble("itemDiscountPercent", 0));
            lReward.setAvailableToDate(lJson.optString("availableToDate", null));
            lReward.setBalance(lJson.optDouble("balance", 0));
            lReward.setCost(lJson.optDouble("cost", 0));
            lReward.setCostType(lJson.optString("costType", null));
            lReward.setType(lJson.optString("type", null));
            lReward.setIsUnlimited(lJson.optBoolean("isUnlimited", false));
            // Unlike the other flags, displayReward defaults to true and quantity to 1, so a bare
            // entry shows as one reward; selected always starts false.
            lReward.setDisplayReward(lJson.optBoolean("displayReward", true));
            lReward.setQuantity(lJson.optInt("quantity", 1));
            lReward.setSelected(false);
            lRewards.add(lReward);
        }
        return new GetRewardslResponse(lRewards);
    }

    @Override
    public final String getMethod()
    {
        return iOrderClient.API_METHOD_GET_REWARDS;
    }
}
