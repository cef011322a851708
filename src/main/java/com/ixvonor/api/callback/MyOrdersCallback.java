/*
 * Takes a list of Basket or a failure; both handlers are empty, so the orders are not kept
 * anywhere.
 */
package com.ixvonor.api.callback;

import com.ixvonor.api.iOrderClient;
import com.ixvonor.api.response.ApiError;
import com.ixvonor.api.response.ApiResponse;
import com.ixvonor.data.Basket;
import java.util.List;

import org.json.JSONObject;

public class MyOrdersCallback implements ApiCallback<List<Basket>>
{
    @Override
    public void onRequestResult(final iOrderClient pClient, final ApiResponse pResponse, final List<Basket> pResult)
    {
    }

    /**
     * Failure details are ignored here unless overridden.
     */
    @Override
    public void onRequestFailed(final JSONObject pJson, final ApiError pError)
    {
    }
}
