/*
 * Calls the get-user method with an empty parameter map and parses the reply with LoginRequest's
 * shared reader, so the result has the same token, email, user object and OTP challenge fields as
 * a login.
 */
package com.ixvonor.api.request;

import com.ixvonor.api.iOrderClient;
import com.ixvonor.api.response.LoginUserResponse;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class GetUserRequest extends ApiRequest.Obj<LoginUserResponse, iOrderClient<?>>
{
    public GetUserRequest()
    {
        super(new HashMap<String, Object>());
    }

    @Override
    public final LoginUserResponse interpret(final iOrderClient<?> pClient, final JSONObject pResponse) throws JSONException
    {
        return LoginRequest.createLoginUserResponse(pResponse);
    }

    @Override
    public final String getMethod()
    {
        return iOrderClient.API_METHOD_GET_USER;
    }
}
