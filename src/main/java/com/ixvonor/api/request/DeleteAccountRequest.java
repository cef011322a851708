/*
 * Sends the password to delete the account and parses the reply with LoginRequest's login-reply
 * parser, so the result has the same shape as a login.
 */
package com.ixvonor.api.request;

import com.ixvonor.api.iOrderClient;
import com.ixvonor.api.response.LoginUserResponse;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeleteAccountRequest extends ApiRequest.Obj<LoginUserResponse, iOrderClient<?>>
{
    public DeleteAccountRequest(final String pPassword)
    {
        super(new HashMap<String, Object>(){{
            // Only the password is sent; nothing else in this request data identifies the account.
            put("password", pPassword);
        }});
    }

    @Override
    public final LoginUserResponse interpret(final iOrderClient<?> pClient, final JSONObject pResponse) throws JSONException
    {
        return LoginRequest.createLoginUserResponse(pResponse);
    }

    @Override
    public final String getMethod()
    {
        return iOrderClient.API_METHOD_DELETE_ACCOUNT;
    }
}
