/*
 * Reads a venue's payment setup into a PaymentConfigResponse: the provider name, an optional
 * payment token, the supported card types and whether vaulted cards are enabled.
 */
package com.ixvonor.api.request;

import com.ixvonor.api.iOrderClient;
import com.ixvonor.api.response.PaymentConfigResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PaymentConfigRequest extends ApiRequest.Obj<PaymentConfigResponse, iOrderClient<?>>
{
    public PaymentConfigRequest(final long pSiteId)
    {
        // The site id goes under both venueId and siteId.
        super(new HashMap<String, Object>(){{
            put("venueId", pSiteId);
            put("siteId",  pSiteId);
        }});
    }

    @Override
    public final PaymentConfigResponse interpret(final iOrderClient<?> pClient, final JSONObject pResponse) throws JSONException
    {
        final List<String> lCardTypes = new ArrayList<String>();
        final JSONArray lTypes = pResponse.optJSONArray("supportedCardTypes");
        // Card types are optional; a missing array yields an empty list.
        for (int i = 0; lTypes != null && i < lTypes.length(); i++)
            lCardTypes.add(lTypes.getString(i));
        // paymentProvider is the only required field; vaultedCardEnabled defaults to false.
        return new PaymentConfigResponse(pResponse.getString("paymentProvider"), pResponse.optString("paymentToken", null), lCardTypes, pResponse.optBoolean("vaultedCardEnabled", false));
    }

    @Override
    public final String getMethod()
    {
        return iOrderClient.API_METHOD_PAYMENT_CONFIG;
    }
}
