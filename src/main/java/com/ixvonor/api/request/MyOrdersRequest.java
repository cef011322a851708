/*
 * Fetches the user's past orders for a site and turns each entry of the "orders" array into a
 * Basket through Basket.createOrderBasket, keeping reply order.
 */
package com.ixvonor.api.request;

import com.ixvonor.api.iOrderClient;
import com.ixvonor.data.Basket;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in user's past orders, each as a detached basket.
 */
public final class MyOrdersRequest extends ApiRequest.Obj<List<Basket>, iOrderClient<?>>
{
    public MyOrdersRequest(final long pSiteId)
    {
        // The site id goes under both venueId and siteId.
        super(new HashMap<String, Object>(){{
            put("venueId", pSiteId);
            put("siteId",  pSiteId);
        }});
    }

    @Override
    public final List<Basket> interpret(final iOrderClient<?> pClient, final JSONObject pResponse) throws JSONException
    {
        final List<Basket> lOrders = new ArrayList<Basket>();
        // A reply without "orders" throws JSONException; an empty array gives an empty list.
        final JSONArray lArray = pResponse.getJSONArray("orders");
        for (int i = 0; i < lArray.length(); i++)
            lOrders.add(Basket.createOrderBasket(lArray.getJSONObject(i)));
        return lOrders;
    }

    @Override
    public final String getMethod()
    {
        return iOrderClient.API_METHOD_GET_MY_ORDERS;
    }
}
