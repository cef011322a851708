/*
 * Fetches a venue's offers and keeps only each offer's id together with the venue id. It replaces
 * the venue's stored offers with that list before returning it. Rows of other venues are
 * untouched, since the delete is filtered by venue id.
 */
package com.ixvonor.api.request;

import com.ixvonor.api.iOrderClient;
import com.ixvonor.data.DaoSession;
import com.ixvonor.data.Offer;
import com.ixvonor.data.OfferDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The venue's offers; they replace the venue's stored ones.
 */
public final class OffersRequest extends ApiRequest.Obj<List<Offer>, iOrderClient<?>>
{
    public OffersRequest(final long pSiteId)
    {
        super(new HashMap<String, Object>(){{
            put("venueId", pSiteId);
            put("siteId",  pSiteId);
        }});
    }

    @Override
    public final List<Offer> interpret(final iOrderClient<?> pClient, final JSONObject pResponse) throws JSONException
    {
        final long lVenueId = Long.parseLong(getData().get("venueId").toString());
        final List<Offer> lList = new ArrayList<Offer>();
        final JSONArray lArray = pResponse.getJSONArray("offers");
        for (int i = 0; i < lArray.length(); i++)
            lList.add(new Offer(lArray.getJSONObject(i).getLong("id"), lVenueId));
        final DaoSession lDaoSession = pClient.getDaoSession();
        // Deleting first drops offers the server no longer lists; insertOrReplace then writes the
        // rest.
        lDaoSession.getOfferDao().queryBuilder().where(OfferDao.Properties.VenueId.eq(lVenueId)).buildDelete().executeDeleteWithoutDetachingEntities();
        lDaoSession.getOfferDao().insertOrReplaceInTx(lList);
        return lList;
    }

    @Override
    public final String getMethod()
    {
        return iOrderClient.API_METHOD_GET_OFFERS;
    }
}
