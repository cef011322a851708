/*
 * Fetches the timeslots of a sales area for an ordering mode and returns each as a Timeslot
 * holding its start and whether it can be chosen. The list follows the reply's order, and
 * interpret writes nothing to storage.
 */
package com.ixvonor.api.request;

import com.ixvonor.api.iOrderClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The collection or delivery timeslots of a sales area for an ordering mode, in time order.
 */
public final class TimeslotsRequest extends ApiRequest.Obj<List<TimeslotsRequest.Timeslot>, iOrderClient<?>>
{
    /**
     * Value holder set once in the constructor; the time stays a string and is not parsed here.
     */
    public static final class Timeslot
    {
        private final String mTime;
        private final boolean mAvailable;

        public Timeslot(final String pTime, final boolean pAvailable)
        {
            mTime = pTime;
            mAvailable = pAvailable;
        }

        /** The slot's start, in the server date form "yyyy-MM-dd HH:mm". */
        public final String getTime()
        {
            return mTime;
        }

        public final boolean isAvailable()
        {
            return mAvailable;
        }
    }

    public TimeslotsRequest(final long pSiteId, final long pSalesAreaId, final long pOrderingModeId)
    {
        // The site id goes under both venueId and siteId, alongside the area and mode.
        super(new HashMap<String, Object>(){{
            put("venueId",        pSiteId);
            put("siteId",         pSiteId);
            put("salesAreaId",    pSalesAreaId);
            put("orderingModeId", pOrderingModeId);
        }});
    }

    @Override
    public final List<Timeslot> interpret(final iOrderClient<?> pClient, final JSONObject pResponse) throws JSONException
    {
        final List<Timeslot> lTimeslots = new ArrayList<Timeslot>();
        // A missing "timeslots", or a slot without "time", throws JSONException; an empty array
        // gives an empty list.
        final JSONArray lArray = pResponse.getJSONArray("timeslots");
        for (int i = 0; i < lArray.length(); i++)
        {
            final JSONObject lSlot = lArray.getJSONObject(i);
            // A slot that omits "available" counts as available.
            lTimeslots.add(new Timeslot(lSlot.getString("time"), lSlot.optBoolean("available", true)));
        }
        return lTimeslots;
    }

    @Override
    public final String getMethod()
    {
        return iOrderClient.API_METHOD_GET_TIMESLOTS;
    }
}
