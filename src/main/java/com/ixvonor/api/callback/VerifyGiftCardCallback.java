/*
 * Implements ApiCallback for a GiftCard result with empty handlers, so neither a verified card nor
 * an error reaching this callback is stored or acted on here.
 */
package com.ixvonor.api.callback;

import com.ixvonor.api.iOrderClient;
import com.ixvonor.api.response.ApiError;
import com.ixvonor.api.response.ApiResponse;
import com.ixvonor.data.GiftCard;

import org.json.JSONObject;

public class VerifyGiftCardCallback implements ApiCallback<GiftCard>
{
    @Override
    public void onRequestResult(final iOrderClient pClient, final ApiResponse pResponse, final GiftCard pResult)
    {
    }

    @Override
    public void onRequestFailed(final JSONObject pJson, final ApiError pError)
    {
    }
}
