/*
 * Builds the password-change call: both passwords travel as request fields, and the result is a
 * plain success flag.
 */
package com.ixvonor.api.request;

import com.ixvonor.api.iOrderClient;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class ChangePasswordRequest extends ApiRequest.Obj<Boolean, iOrderClient<?>>
{
    public ChangePasswordRequest(final String pPassword, final String pConfirmPassword)
    {
        // The double-brace map is an anonymous HashMap subclass whose initializer captures the
        // final parameters; both values go as given, and nothing here checks that they match.
        super(new HashMap<String, Object>(){{
            put("password",        pPassword);
            put("confirmPassword", pConfirmPassword);
        }});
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
        return "changePassword";
    }
}
