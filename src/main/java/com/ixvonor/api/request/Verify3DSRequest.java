/*
 * Sends a device token to the 3-D Secure verify method and maps the reply to a verified flag and a
 * payment id.
 */
package com.ixvonor.api.request;

import com.ixvonor.api.iOrderClient;
import com.ixvonor.api.response.Verify3DSResponse;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class Verify3DSRequest extends ApiRequest.Obj<Verify3DSResponse, iOrderClient<?>>
{
    public Verify3DSRequest(final String pDeviceToken)
    {
        super(new HashMap<String, Object>(){{
            put("deviceToken", pDeviceToken);
        }});
    }

    @Override
    public final Verify3DSResponse interpret(final iOrderClient<?> pClient, final JSONObject pResponse) throws JSONException
    {
        // A reply without verified counts as not verified, and a missing paymentId becomes null,
        // so only a true value in the reply marks success.
        return new Verify3DSResponse(pResponse.optBoolean("verified", false), pResponse.optString("paymentId", null));
    }

    @Override
    public final String getMethod()
    {
        return iOrderClient.API_METHOD_VERIFY_3DS_CHALLENGE;
    }
}
