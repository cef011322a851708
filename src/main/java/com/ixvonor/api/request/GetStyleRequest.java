/*
 * Calls the style method with no parameters and returns the reply's JSON object untouched, leaving
 * every field for the caller to read.
 */
package com.ixvonor.api.request;

import com.ixvonor.api.iOrderClient;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class GetStyleRequest extends ApiRequest.Obj<JSONObject, iOrderClient<?>>
{
    public GetStyleRequest()
    {
        super(new HashMap<String, Object>());
    }

    @Override
    public final JSONObject interpret(final iOrderClient<?> pClient, final JSONObject pResponse) throws JSONException
    {
        return pResponse;
    }

    @Override
    public final String getMethod()
    {
        return iOrderClient.API_METHOD_GET_STYLE;
    }
}
