/*
 * Requests additional delivery-to-location information for a site and branch and returns the reply
 * JSON unchanged, so the caller reads its fields.
 */
package com.ixvonor.api.request;

import com.ixvonor.api.iOrderClient;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class GetAdditionalInformationDeliveryToLocationRequest extends ApiRequest.Obj<JSONObject, iOrderClient<?>>
{
    public GetAdditionalInformationDeliveryToLocationRequest(final long pSiteId, final long pBranchId, final long pAdditionalInformationType)
    {
        // venueId and siteId both carry pSiteId; the information type is sent as a long under
        // additionalInformationType.
        super(new HashMap<String, Object>(){{
            put("venueId",                   pSiteId);
            put("siteId",                    pSiteId);
            put("branchId",                  pBranchId);
            put("additionalInformationType", pAdditionalInformationType);
        }});
    }

    @Override
    public final JSONObject interpret(final iOrderClient<?> pClient, final JSONObject pResponse) throws JSONException
    {
        // No field is required here, so this never throws on its own.
        return pResponse;
    }

    @Override
    public final String getMethod()
    {
        return iOrderClient.API_METHOD_DELIVERY_TO_LOCATION_GET_ADDITIONALINFO;
    }
}
