/*
 * Implements ApiCallback for a LoginUserResponse result with two empty handlers, so neither the
 * reply nor an error reaching this callback changes any state here.
 */
package com.ixvonor.api.callback;

import com.ixvonor.api.iOrderClient;
import com.ixvonor.api.response.ApiError;
import com.ixvonor.api.response.ApiResponse;
import com.ixvonor.api.response.LoginUserResponse;

import org.json.JSONObject;

public class VerifyLoyaltyCardCallback implements ApiCallback<LoginUserResponse>
{
    @Override
    public void onRequestResult(final iOrderClient pClient, final ApiResponse pResponse, final LoginUserResponse pResult)
    {
    }

    @Override
    public void onRequestFailed(final JSONObject pJson, final ApiError pError)
    {
    }
}
