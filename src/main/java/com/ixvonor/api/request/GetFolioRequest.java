/*
 * Sends the room number, guest name and check-out date for a site and maps each entry of the
 * reply's folios array to a Folio; the result is returned without being stored.
 */
package com.ixvonor.api.request;

import com.ixvonor.api.iOrderClient;
import com.alnomex.chargetoroom.Folio;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The folios (guest accounts) of a hotel room, found by room number, guest name and check-out date.
 */
public final class GetFolioRequest extends ApiRequest.Obj<List<Folio>, iOrderClient<?>>
{
    public GetFolioRequest(final long pSiteId, final String pRoomNumber, final String pGuestName, final String pCheckOutDate)
    {
        super(new HashMap<String, Object>(){{
            put("venueId",      pSiteId);
            put("siteId",       pSiteId);
            put("roomNumber",   pRoomNumber);
            put("guestName",    pGuestName);
            // The check-out date is passed on as the caller's string unchanged, so the caller sets
            // its format.
            put("checkOutDate", pCheckOutDate);
        }});
    }

    @Override
    public final List<Folio> interpret(final iOrderClient<?> pClient, final JSONObject pResponse) throws JSONException
    {
        final List<Folio> lFolios = new ArrayList<Folio>();
        final JSONArray lArray = pResponse.getJSONArray("folios");
        for (int i = 0; i < lArray.length(); i++)
        {
            final JSONObject lJson = lArray.getJSONObject(i);
            // id is required and read as a string; guestName becomes an empty string and balance 0
            // when missing, e.g. {"id":"F1"} gives a Folio with balance 0. An empty array gives an
            // empty list.
            lFolios.add(new Folio(lJson.getString("id"), lJson.optString("guestName"), lJson.optDouble("balance", 0)));
        }
        return lFolios;
    }

    @Override
    public final String getMethod()
    {
        return iOrderClient.API_METHOD_GET_FOLIOS;
    }
}
