/*
 * Asks for version data per platform and turns each entry of the reply's versions array into a
 * CheckAppVersionResponse; the request carries no fields of its own.
 */
package com.ixvonor.api.request;

import com.ixvonor.api.iOrderClient;
import com.ixvonor.api.response.CheckAppVersionResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CheckAppVersionRequest extends ApiRequest.Obj<List<CheckAppVersionResponse>, iOrderClient<?>>
{
    public CheckAppVersionRequest()
    {
        super(new HashMap<String, Object>());
    }

    @Override
    public final List<CheckAppVersionResponse> interpret(final iOrderClient<?> pClient, final JSONObject pResponse) throws JSONException
    {
        final List<CheckAppVersionResponse> lVersions = new ArrayList<CheckAppVersionResponse>();
        // getJSONArray throws JSONException when versions is missing; an empty array gives an
        // empty list.
        final JSONArray lArray = pResponse.getJSONArray("versions");
        for (int i = 0; i < lArray.length(); i++)
        {
            final JSONObject lVersion = lArray.getJSONObject(i);
            // A missing platform becomes an empty string, while a missing minimum version, latest
            // version or store URL becomes null, so callers must null-check those three.
            lVersions.add(new CheckAppVersionResponse(lVersion.optString("platform"), lVersion.optString("minimumVersion", null), lVersion.optString("latestVersion", null), lVersion.optString("storeUrl", null)));
        }
        return lVersions;
    }

    @Override
    public final String getMethod()
    {
        return iOrderClient.API_METHOD_CHECK_APP_VERSION;
    }
}
