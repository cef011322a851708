/*
 * Records whether the user accepted one version of a terms code: the three values go out as the
 * request data, and the reply body is ignored.
 */
package com.ixvonor.api.request;

import com.ixvonor.api.iOrderClient;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class UpdateUserTermsRequest extends ApiRequest.Obj<Boolean, iOrderClient<?>>
{
    public UpdateUserTermsRequest(final String pTermCode, final int pTermVersion, final boolean pAccepted)
    {
        // Double-brace initialisation: an anonymous HashMap subclass fills itself in its instance
        // initialiser. pTermVersion and pAccepted are autoboxed to Integer and Boolean.
        super(new HashMap<String, Object>(){{
            put("termCode",    pTermCode);
            put("termVersion", pTermVersion);
            put("accepted",    pAccepted);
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
        return iOrderClient.API_METHOD_UPDATE_USER_TERMS;
    }
}
