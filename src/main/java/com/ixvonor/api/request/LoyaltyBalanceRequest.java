/*
 * Looks up the loyalty account tied to a phone number and converts the reply into a
 * LoyaltyBalanceResponse. That response holds the user token, card number, reward list, money
 * balance with its denomination, and points. Rewards are read into the nested LoyaltyReward class.
 */
package com.ixvonor.api.request;

import com.ixvonor.api.iOrderClient;
import com.ixvonor.api.response.LoyaltyBalanceResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The loyalty account of a phone number: card, money and points balance, and rewards held.
 */
public final class LoyaltyBalanceRequest extends ApiRequest.Obj<LoyaltyBalanceResponse, iOrderClient<?>>
{
    /**
     * Holder for one reward line; its three fields are final and set once in the constructor.
     */
    public static final class LoyaltyReward
    {
        private final String mName;
        private final String mDescription;
        private final int mQuantity;

        public LoyaltyReward(final String pName, final String pDescription, final int pQuantity)
        {
            mName = pName;
            mDescription = pDescription;
            mQuantity = pQuantity;
        }

        public final String getName()
        {
            return mName;
        }

        public final String getDescription()
        {
            return mDescription;
        }

        public final int getQuantity()
        {
            return mQuantity;
        }
    }

    public LoyaltyBalanceRequest(final String pPhoneNumber)
    {
        super(new HashMap<String, Object>(){{
            put("phoneNumber", pPhoneNumber);
        }});
    }

    @Override
    public final LoyaltyBalanceResponse interpret(final iOrderClient<?> pClient, final JSONObject pResponse) throws JSONException
    {
        final List<LoyaltyReward> lRewards = new ArrayList<LoyaltyReward>();
        // The rewards array is optional, so an account without it returns an empty list.
        final JSONArray lArray = pResponse.optJSONArray("rewards");
        for (int i = 0; lArray != null && i < lArray.length(); i++)
        {
            final JSONObject lJson = lArray.getJSONObject(i);
            // A reward without a name throws JSONException; quantity defaults to 1 and description
            // to null.
            lRewards.add(new LoyaltyReward(lJson.getString("name"), lJson.optString("description", null), lJson.optInt("quantity", 1)));
        }
        // cardNumber is required, while a missing balance or points count reads as 0 and a missing
        // denomination or token reads as null.
        return new LoyaltyBalanceResponse(pResponse.optString(iOrderClient.API_FIELD_USER_TOKEN, null), pResponse.getString("cardNumber"), lRewards,
                pResponse.optDouble("monetaryBalance", 0), pResponse.optString("denomination", null), pResponse.optInt("points", 0));
    }

    @Override
    public final String getMethod()
    {
        return iOrderClient.API_METHOD_GET_LOYALTY_BALANCE;
    }
}
