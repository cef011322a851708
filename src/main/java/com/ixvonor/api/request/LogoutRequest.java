package com.ixvonor.api.request;

import com.ixvonor.api.iOrderClient;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class LogoutRequest extends ApiRequest.Obj<Boolean, iOrderClient<?>>
{
    public LogoutRequest()
    {
        super(new HashMap<String, Object>());
    }

    /**
     * An error reply never gets here, so any other reply is a success.
     */
    @Override
    public final Boolean interpret(final iOrderClient<?> pClient, final JSONObject pResponse) throws JSONException
    {
        return Boolean.TRUE;
    }

    @Override
    public final String getMethod()
    {
        return iOrderClient.API_METHOD_LOGOUT;
    }
}
