/*
 * Implements ApiCallback for a WLAPaymentResponse result with empty handlers, so neither the
 * payment reply nor an error reaching this callback is stored or acted on here.
 */
package com.ixvonor.api.callback;

import com.ixvonor.api.iOrderClient;
import com.ixvonor.api.response.ApiError;
import com.ixvonor.api.response.ApiResponse;
import com.ixvonor.api.response.WLAPaymentResponse;

import org.json.JSONObject;

public class MakeChargeToRoomCallback implements ApiCallback<WLAPaymentResponse>
{
    @Override
    public void onRequestResult(final iOrderClient pClient, final ApiResponse pResponse, final WLAPaymentResponse pResult)
    {
    }

    @Override
    public void onRequestFailed(final JSONObject pJson, final ApiError pError)
    {
    }
}
