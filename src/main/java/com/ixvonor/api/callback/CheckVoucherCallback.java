/*
 * Receives a DaoVoucher result or a failure from a request; both handlers are empty, so nothing
 * happens unless a subclass overrides them.
 */
package com.ixvonor.api.callback;

import com.ixvonor.api.iOrderClient;
import com.ixvonor.api.response.ApiError;
import com.ixvonor.api.response.ApiResponse;
import com.ixvonor.data.DaoVoucher;

import org.json.JSONObject;

public class CheckVoucherCallback implements ApiCallback<DaoVoucher>
{
    @Override
    public void onRequestResult(final iOrderClient pClient, final ApiResponse pResponse, final DaoVoucher pResult)
    {
    }

    @Override
    public void onRequestFailed(final JSONObject pJson, final ApiError pError)
    {
    }
}
