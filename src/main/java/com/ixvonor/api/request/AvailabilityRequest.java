/*
 * Sends the site id, an availability mapping id and the chosen collection time, and returns the
 * server's available flag as a Boolean without storing anything.
 */
package com.ixvonor.api.request;

import com.ixvonor.api.iOrderClient;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks whether a collection time can still be had.
 */
public final class AvailabilityRequest extends ApiRequest.Obj<Boolean, iOrderClient<?>>
{
    public AvailabilityRequest(final long pSiteId, final long pAvailabilityMappingId, final long pSelectedCollectionTime)
    {
        super(new HashMap<String, Object>(){{
            // The site id is sent under both venueId and siteId.
            put("venueId",                pSiteId);
            put("siteId",                 pSiteId);
            put("availabilityMappingId",  pAvailabilityMappingId);
            put("selectedCollectionTime", pSelectedCollectionTime);
        }});
    }

    @Override
    public final Boolean interpret(final iOrderClient<?> pClient, final JSONObject pResponse) throws JSONException
    {
        // getBoolean throws JSONException when the key is missing or cannot be read as a boolean,
        // so a malformed reply fails the request instead of returning false.
        return pResponse.getBoolean("available");
    }

    @Override
    public final String getMethod()
    {
        return iOrderClient.API_METHOD_GET_AVAILABILITY;
    }
}
