/*
 * Parses the reply's tables array into AztecTable rows tagged with the venue and sales area ids
 * that were sent. It then rewrites the local tables for that venue and area pair and returns the
 * parsed rows.
 */
package com.ixvonor.api.request;

import com.ixvonor.api.iOrderClient;
import com.ixvonor.data.AztecTable;
import com.ixvonor.data.AztecTableDao;
import com.ixvonor.data.DaoSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The tables of a sales area; they replace the sales area's stored tables.
 */
public final class AreaTablesRequest extends ApiRequest.Obj<List<AztecTable>, iOrderClient<?>>
{
    public AreaTablesRequest(final long pSiteId, final long pSalesAreaId)
    {
        super(new HashMap<String, Object>(){{
            put("venueId",     pSiteId);
            put("siteId",      pSiteId);
            put("salesAreaId", pSalesAreaId);
        }});
    }

    @Override
    public final List<AztecTable> interpret(final iOrderClient<?> pClient, final JSONObject pResponse) throws JSONException
    {
        // The ids come back out of the request map as boxed longs, so toString followed by
        // parseLong recovers them.
        final long lVenueId = Long.parseLong(getData().get("venueId").toString());
        final long lSalesAreaId = Long.parseLong(getData().get("salesAreaId").toString());
        final List<AztecTable> lTables = new ArrayList<AztecTable>();
        // Parsing finishes before anything is deleted, so a reply without a tables array throws
        // here and leaves the stored tables untouched.
        final JSONArray lArray = pResponse.getJSONArray("tables");
        for (int i = 0; i < lArray.length(); i++)
        {
            final JSONObject lJson = lArray.getJSONObject(i);
            // uuid and number are required, and a missing one throws. name falls back to the
            // number, so an entry with uuid a and number 7 but no name becomes a table named 7.
            lTables.add(new AztecTable(lJson.getString("uuid"), lVenueId, lSalesAreaId, lJson.getString("number"), lJson.optString("name", lJson.getString("number"))));
        }
        final DaoSession lDaoSession = pClient.getDaoSession();
        // The delete is limited to this venue and sales area, so tables the server no longer lists
        // disappear while other areas keep theirs.
        lDaoSession.getAztecTableDao().queryBuilder().where(AztecTableDao.Properties.VenueId.eq(lVenueId), AztecTableDao.Properties.SalesAreaId.eq(lSalesAreaId)).buildDelete().executeDeleteWithoutDetachingEntities();
        lDaoSession.getAztecTableDao().insertOrReplaceInTx(lTables);
        return lTables;
    }

    @Override
    public final String getMethod()
    {
        return iOrderClient.API_METHOD_GET_TABLES;
    }
}
