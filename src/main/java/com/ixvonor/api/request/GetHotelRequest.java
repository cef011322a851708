/*
 * Sends the site id, builds a Hotel from the reply's hotel object and stores it as the only hotel
 * row.
 */
package com.ixvonor.api.request;

import com.ixvonor.api.iOrderClient;
import com.ixvonor.data.Hotel;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The hotel a venue charges rooms to; it is stored.
 */
public final class GetHotelRequest extends ApiRequest.Obj<Hotel, iOrderClient<?>>
{
    public GetHotelRequest(final long pSiteId)
    {
        super(new HashMap<String, Object>(){{
            put("venueId", pSiteId);
            put("siteId",  pSiteId);
        }});
    }

    @Override
    public final Hotel interpret(final iOrderClient<?> pClient, final JSONObject pResponse) throws JSONException
    {
        final JSONObject lJson = pResponse.getJSONObject("hotel");
        // id is required; a missing name becomes null.
        final Hotel lHotel = new Hotel(lJson.getLong("id"), lJson.optString("name", null));
        // Parsing happens first, so a bad reply leaves the stored hotel in place; deleteAll
        // followed by insert keeps at most one row.
        pClient.getDaoSession().getHotelDao().deleteAll();
        pClient.getDaoSession().getHotelDao().insert(lHotel);
        return lHotel;
    }

    @Override
    public final String getMethod()
    {
        return iOrderClient.API_METHOD_GET_HOTELS;
    }
}
