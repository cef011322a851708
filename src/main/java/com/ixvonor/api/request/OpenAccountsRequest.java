/*
 * Fetches the open accounts of a sales area for an ordering mode, builds an OpenAccount from each
 * id and swaps the stored accounts for that list. Unlike the menu and offer requests, the delete
 * is not filtered, so afterwards the table holds only this sales area's accounts.
 */
package com.ixvonor.api.request;

import com.ixvonor.api.iOrderClient;
import com.ixvonor.data.DaoSession;
import com.ixvonor.data.OpenAccount;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The open accounts (bills) of a sales area; they replace the stored ones.
 */
public final class OpenAccountsRequest extends ApiRequest.Obj<List<OpenAccount>, iOrderClient<?>>
{
    public OpenAccountsRequest(final long pSiteId, final long pSalesAreaId, final int pMappedOrderMode)
    {
        super(new HashMap<String, Object>(){{
            put("venueId",        pSiteId);
            put("siteId",         pSiteId);
            put("salesAreaId",    pSalesAreaId);
            put("orderingModeId", pMappedOrderMode);
        }});
    }

    @Override
    public final List<OpenAccount> interpret(final iOrderClient<?> pClient, final JSONObject pResponse) throws JSONException
    {
        final List<OpenAccount> lAccounts = new ArrayList<OpenAccount>();
        final JSONArray lArray = pResponse.getJSONArray("accounts");
        // The array is read in full before storage changes, so a parse failure keeps the old rows.
        for (int i = 0; i < lArray.length(); i++)
            lAccounts.add(new OpenAccount(lArray.getJSONObject(i).getLong("id")));
        final DaoSession lDaoSession = pClient.getDaoSession();
        // Clears the whole table, including accounts of every sales area, then inserts without
        // replace.
        lDaoSession.getOpenAccountDao().deleteAll();
        lDaoSession.getOpenAccountDao().insertInTx(lAccounts);
        return lAccounts;
    }

    @Override
    public final String getMethod()
    {
        return iOrderClient.API_METHOD_GET_OPEN_ACCOUNTS;
    }
}
