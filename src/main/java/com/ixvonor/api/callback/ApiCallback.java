package com.ixvonor.api.callback;

import com.ixvonor.api.iOrderClient;
import com.ixvonor.api.response.ApiError;
import com.ixvonor.api.response.ApiResponse;

import org.json.JSONObject;

/**
 * Told of a request's result or failure, on the request's background thread.
 */
public interface ApiCallback<T>
{
    void onRequestResult(iOrderClient pClient, ApiResponse pResponse, T pResult);

    void onRequestFailed(JSONObject pJson, ApiError pError);
}
