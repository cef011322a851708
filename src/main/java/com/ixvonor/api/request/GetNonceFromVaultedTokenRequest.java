/*
 * Sends a vaulted card token and returns the nonce string from the reply.
 */
package com.ixvonor.api.request;

import com.ixvonor.api.iOrderClient;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Swaps a vaulted card's token for a one-use payment nonce.
 */
public final class GetNonceFromVaultedTokenRequest extends ApiRequest.Obj<String, iOrderClient<?>>
{
    public GetNonceFromVaultedTokenRequest(final String pVaultedToken)
    {
        super(new HashMap<String, Object>(){{
            // The token is sent as given, under a client field-name constant.
            put(iOrderClient.API_FIELD_BRAINTREE_TOKEN, pVaultedToken);
        }});
    }

    @Override
    public final String interpret(final iOrderClient<?> pClient, final JSONObject pResponse) throws JSONException
    {
        // getString throws JSONException when nonce is missing, so a reply without one fails
        // rather than returning null.
        return pResponse.getString("nonce");
    }

    @Override
    public final String getMethod()
    {
        return iOrderClient.API_METHOD_GET_NONCE_FROM_VAULTED_TOKEN;
    }
}
