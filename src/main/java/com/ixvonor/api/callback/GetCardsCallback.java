/*
 * Takes a request's list of DaoVaultedCard or its failure; both handlers have empty bodies, so
 * either result is dropped.
 */
package com.ixvonor.api.callback;

import com.ixvonor.api.iOrderClient;
import com.ixvonor.api.response.ApiError;
import com.ixvonor.api.response.ApiResponse;
import com.ixvonor.data.DaoVaultedCard;
import java.util.List;

import org.json.JSONObject;

public class GetCardsCallback implements ApiCallback<List<DaoVaultedCard>>
{
    /**
     * A subclass overrides this to use the card list.
     */
    @Override
    public void onRequestResult(final iOrderClient pClient, final ApiResponse pResponse, final List<DaoVaultedCard> pResult)
    {
    }

    @Override
    public void onRequestFailed(final JSONObject pJson, final ApiError pError)
    {
    }
}
