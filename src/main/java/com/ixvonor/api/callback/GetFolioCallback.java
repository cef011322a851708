/*
 * Takes a list of Folio or a failure for one request; both handlers have empty bodies, so nothing
 * is kept.
 */
package com.ixvonor.api.callback;

import com.ixvonor.api.iOrderClient;
import com.ixvonor.api.response.ApiError;
import com.ixvonor.api.response.ApiResponse;
import com.alnomex.chargetoroom.Folio;
import java.util.List;

import org.json.JSONObject;

/**
 * Not final, so callers can override just one handler.
 */
public class GetFolioCallback implements ApiCallback<List<Folio>>
{
    @Override
    public void onRequestResult(final iOrderClient pClient, final ApiResponse pResponse, final List<Folio> pResult)
    {
    }

    @Override
    public void onRequestFailed(final JSONObject pJson, final ApiError pError)
    {
    }
}
