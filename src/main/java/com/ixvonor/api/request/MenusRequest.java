/*
 * Fetches the menus of a sales area for one ordering mode and builds a Menu per entry. The local
 * menu table then holds exactly those menus for that sales area. The sales area id comes from the
 * request data, and every stored row for it is deleted before the new list is written.
 */
package com.ixvonor.api.request;

import com.ixvonor.api.iOrderClient;
import com.ixvonor.data.DaoSession;
import com.ixvonor.data.Menu;
import com.ixvonor.data.MenuDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The menus a sales area offers for an ordering mode; they replace the sales area's stored menus.
 */
public final class MenusRequest extends ApiRequest.Obj<List<Menu>, iOrderClient<?>>
{
    public MenusRequest(final long pSiteId, final long pSalesAreaId, final String pSecondaryVenueId, final int pMappedOrderMode)
    {
        super(new HashMap<String, Object>(){{
            put("venueId",          pSiteId);
            put("siteId",           pSiteId);
            put("salesAreaId",      pSalesAreaId);
            put("secondaryVenueId", pSecondaryVenueId);
            put("orderingModeId",   pMappedOrderMode);
        }});
    }

    @Override
    public final List<Menu> interpret(final iOrderClient<?> pClient, final JSONObject pResponse) throws JSONException
    {
        final long lSalesAreaId = Long.parseLong(getData().get("salesAreaId").toString());
        final List<Menu> lMenus = new ArrayList<Menu>();
        final JSONArray lArray = pResponse.getJSONArray("menus");
        for (int i = 0; i < lArray.length(); i++)
        {
            final JSONObject lJson = lArray.getJSONObject(i);
            // Each key joins the sales area and menu ids, so menu 5 in sales area 12 is stored as
            // "12/5" and the same menu id in two areas never clashes.
            lMenus.add(new Menu(lSalesAreaId + "/" + lJson.getLong("id"), lJson.getLong("id"), lSalesAreaId, lJson.getString("name")));
        }
        // Storage changes only after the whole array has parsed, so a JSONException leaves the old
        // menus in place.
        final DaoSession lDaoSession = pClient.getDaoSession();
        lDaoSession.getMenuDao().queryBuilder().where(MenuDao.Properties.SalesAreaId.eq(lSalesAreaId)).buildDelete().executeDeleteWithoutDetachingEntities();
        lDaoSession.getMenuDao().insertOrReplaceInTx(lMenus);
        return lMenus;
    }

    @Override
    public final String getMethod()
    {
        return iOrderClient.API_METHOD_GET_MENUS;
    }
}
