package com.ixvonor.api.request;

import com.ixvonor.api.iOrderClient;
import com.ixvonor.api.response.LoginUserResponse;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Links a loyalty card to the signed-in user (or re-uses the last one); the reply is the user,
 * possibly with a one-time-password challenge.
 */
public final class VerifyLoyaltyCardRequest extends ApiRequest.Obj<LoginUserResponse, iOrderClient<?>>
{
    public VerifyLoyaltyCardRequest(final boolean pUseLastUsedLoyaltyCard, final Map<String, Object> pDetails)
    {
        super(new HashMap<String, Object>(pDetails));
        getData().put("useLastUsedLoyaltyCard", pUseLastUsedLoyaltyCard);
    }

    @Override
    public final LoginUserResponse interpret(final iOrderClient<?> pClient, final JSONObject pResponse) throws JSONException
    {
        return LoginRequest.createLoginUserResponse(pResponse);
    }

    @Override
    public final String getMethod()
    {
        return iOrderClient.API_METHOD_VERIFY_LOYALTY_CARD;
    }
}
