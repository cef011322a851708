/*
 * Takes a single Hotel or a failure; both handlers are empty, so the reply has no effect here.
 */
package com.ixvonor.api.callback;

import com.ixvonor.api.iOrderClient;
import com.ixvonor.api.response.ApiError;
import com.ixvonor.api.response.ApiResponse;
import com.ixvonor.data.Hotel;

import org.json.JSONObject;

public class GetHotelCallback implements ApiCallback<Hotel>
{
    @Override
    public void onRequestResult(final iOrderClient pClient, final ApiResponse pResponse, final Hotel pResult)
    {
    }

    /**
     * The error JSON and ApiError are ignored.
     */
    @Override
    public void onRequestFailed(final JSONObject pJson, final ApiError pError)
    {
    }
}
