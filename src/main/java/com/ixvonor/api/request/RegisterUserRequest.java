/*
 * Sends the caller's account details as the request data and reads the reply as a user through
 * LoginRequest's shared reader.
 */
package com.ixvonor.api.request;

import com.ixvonor.api.iOrderClient;
import com.ixvonor.api.response.LoginUserResponse;
import java.util.Map;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class RegisterUserRequest extends ApiRequest.Obj<LoginUserResponse, iOrderClient<?>>
{
    public RegisterUserRequest(final Map<String, Object> pDetails)
    {
        // Copying into a new map keeps later changes to the caller's map out of this request; a
        // null map throws NullPointerException.
        super(new HashMap<String, Object>(pDetails));
    }

    @Override
    public final LoginUserResponse interpret(final iOrderClient<?> pClient, final JSONObject pResponse) throws JSONException
    {
        return LoginRequest.createLoginUserResponse(pResponse);
    }

    @Override
    public final String getMethod()
    {
        return iOrderClient.API_METHOD_VIEW_ACCOUNT;
    }
}
