/*
 * Maps each entry of the reply's terms array to a Term; the call sends no fields of its own.
 */
package com.ixvonor.api.request;

import com.ixvonor.api.iOrderClient;
import com.alnomex.termsdialog.Term;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The terms the signed-in user still has to accept.
 */
public final class CheckTermsRequest extends ApiRequest.Obj<List<Term>, iOrderClient<?>>
{
    public CheckTermsRequest()
    {
        super(new HashMap<String, Object>());
    }

    @Override
    public final List<Term> interpret(final iOrderClient<?> pClient, final JSONObject pResponse) throws JSONException
    {
        final List<Term> lTerms = new ArrayList<Term>();
        final JSONArray lArray = pResponse.getJSONArray("terms");
        for (int i = 0; i < lArray.length(); i++)
        {
            final JSONObject lTerm = lArray.getJSONObject(i);
            // termCode and termVersion are required, so one entry missing either makes getString
            // or getInt throw and the whole list is lost; a missing title or url becomes an empty
            // string.
            lTerms.add(new Term(lTerm.getString("termCode"), lTerm.getInt("termVersion"), lTerm.optString("title"), lTerm.optString("url")));
        }
        return lTerms;
    }

    @Override
    public final String getMethod()
    {
        return iOrderClient.API_METHOD_CHECK_TERMS;
    }
}
