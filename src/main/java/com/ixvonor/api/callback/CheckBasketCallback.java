/*
 * Receives a CheckBasketResponse or an ApiError from a request; both handlers do nothing, so a
 * subclass must override whichever outcome it needs to act on.
 */
package com.ixvonor.api.callback;

import com.ixvonor.api.iOrderClient;
import com.ixvonor.api.response.ApiError;
import com.ixvonor.api.response.ApiResponse;
import com.ixvonor.api.response.CheckBasketResponse;

import org.json.JSONObject;

public class CheckBasketCallback implements ApiCallback<CheckBasketResponse>
{
    @Override
    public void onRequestResult(final iOrderClient pClient, final ApiResponse pResponse, final CheckBasketResponse pResult)
    {
    }

    @Override
    public void onRequestFailed(final JSONObject pJson, final ApiError pError)
    {
    }
}
