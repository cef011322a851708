/*
 * Fetches a venue's opening times and keeps each entry's id together with the venue id. It
 * replaces that venue's stored opening times with the new list, which is also returned. Other
 * venues' rows stay, because the delete is filtered on venue id.
 */
package com.ixvonor.api.request;

import com.ixvonor.api.iOrderClient;
import com.ixvonor.data.DaoSession;
import com.ixvonor.data.OpeningTime;
import com.ixvonor.data.OpeningTimeDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The venue's openingTimes; they replace the venue's stored ones.
 */
public final class OpeningTimesRequest extends ApiRequest.Obj<List<OpeningTime>, iOrderClient<?>>
{
    public OpeningTimesRequest(final long pSiteId)
    {
        super(new HashMap<String, Object>(){{
            put("venueId", pSiteId);
            put("siteId",  pSiteId);
        }});
    }

    @Override
    public final List<OpeningTime> interpret(final iOrderClient<?> pClient, final JSONObject pResponse) throws JSONException
    {
        // The venue id comes from the request data, since only the id is read from each entry.
        final long lVenueId = Long.parseLong(getData().get("venueId").toString());
        final List<OpeningTime> lList = new ArrayList<OpeningTime>();
        final JSONArray lArray = pResponse.getJSONArray("openingTimes");
        for (int i = 0; i < lArray.length(); i++)
            lList.add(new OpeningTime(lArray.getJSONObject(i).getLong("id"), lVenueId));
        final DaoSession lDaoSession = pClient.getDaoSession();
        // The delete runs after parsing, so a malformed reply leaves the stored times as they
        // were.
        lDaoSession.getOpeningTimeDao().queryBuilder().where(OpeningTimeDao.Properties.VenueId.eq(lVenueId)).buildDelete().executeDeleteWithoutDetachingEntities();
        lDaoSession.getOpeningTimeDao().insertOrReplaceInTx(lList);
        return lList;
    }

    @Override
    public final String getMethod()
    {
        return iOrderClient.API_METHOD_GET_OPENING_TIMES;
    }
}
