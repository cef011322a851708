/*
 * Takes the reply as a JSONObject or a failure; both handlers are empty and keep no state.
 */
package com.ixvonor.api.callback;

import com.ixvonor.api.iOrderClient;
import com.ixvonor.api.response.ApiError;
import com.ixvonor.api.response.ApiResponse;

import org.json.JSONObject;

public class GetSignUpConfigCallback implements ApiCallback<JSONObject>
{
    /**
     * pResult is left untouched.
     */
    @Override
    public void onRequestResult(final iOrderClient pClient, final ApiResponse pResponse, final JSONObject pResult)
    {
    }

    @Override
    public void onRequestFailed(final JSONObject pJson, final ApiError pError)
    {
    }
}
