/*
 * Implements ApiCallback for a VoidVoucherResponse result with empty handlers, so neither the
 * reply nor an error reaching this callback is stored or acted on here.
 */
package com.ixvonor.api.callback;

import com.ixvonor.api.iOrderClient;
import com.ixvonor.api.response.ApiError;
import com.ixvonor.api.response.ApiResponse;
import com.ixvonor.api.response.VoidVoucherResponse;

import org.json.JSONObject;

public class VoidVoucherCallback implements ApiCallback<VoidVoucherResponse>
{
    @Override
    public void onRequestResult(final iOrderClient pClient, final ApiResponse pResponse, final VoidVoucherResponse pResult)
    {
    }

    @Override
    public void onRequestFailed(final JSONObject pJson, final ApiError pError)
    {
    }
}
