/*
 * Sends site, venue and account number, parses each entry of the reply's items array into a
 * BillItem, then swaps the stored bill items for the new list and returns it.
 */
package com.ixvonor.api.request;

import com.ixvonor.api.iOrderClient;
import com.ixvonor.data.BillItem;
import com.ixvonor.data.DaoSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lines of an open account's bill; they replace the stored bill.
 */
public final class FetchBillRequest extends ApiRequest.Obj<List<BillItem>, iOrderClient<?>>
{
    public FetchBillRequest(final long pSiteId, final long pVenueId, final long pAccountId)
    {
        super(new HashMap<String, Object>(){{
            put("siteId",        pSiteId);
            put("venueId",       pVenueId);
            // The account id travels under the name accountNumber.
            put("accountNumber", pAccountId);
        }});
    }

    @Override
    public final List<BillItem> interpret(final iOrderClient<?> pClient, final JSONObject pResponse) throws JSONException
    {
        final List<BillItem> lItems = new ArrayList<BillItem>();
        final JSONArray lArray = pResponse.getJSONArray("items");
        for (int i = 0; i < lArray.length(); i++)
        {
            final JSONObject lJson = lArray.getJSONObject(i);
            // displayName and tariffPrice are required and throw when missing; quantity defaults
            // to 1, isPromotion to false, courseId to 0, and the text fields to empty strings.
            lItems.add(new BillItem(null, lJson.optInt("quantity", 1), lJson.optBoolean("isPromotion", false), lJson.getString("displayName"), lJson.optString("portionName"),
                    lJson.optString("choicesLine"), lJson.getDouble("tariffPrice"), lJson.optInt("courseId", 0), lJson.optString("courseName")));
        }
        // Parsing finishes before the store is touched, so a malformed entry throws with the old
        // bill intact; deleteAll then clears every stored bill item, not only this account's, and
        // an empty items array leaves none.
        final DaoSession lDaoSession = pClient.getDaoSession();
        lDaoSession.getBillItemDao().deleteAll();
        lDaoSession.getBillItemDao().insertInTx(lItems);
        return lItems;
    }

    @Override
    public final String getMethod()
    {
        return iOrderClient.API_METHOD_GET_ACCOUNT;
    }
}
