/*
 * Sends a gift card number and the transaction id of an earlier debit, and reports success as TRUE
 * without reading the reply.
 */
package com.ixvonor.api.request;

import com.ixvonor.api.iOrderClient;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reverses a gift card debit by its transaction id.
 */
public final class CreditGiftCardRequest extends ApiRequest.Obj<Boolean, iOrderClient<?>>
{
    public CreditGiftCardRequest(final String pLoyaltyCode, final String pTransactionId, final long pSiteId)
    {
        // venueId and siteId both carry pSiteId; the card number goes under the same field
        // constant that DebitGiftCardRequest uses.
        super(new HashMap<String, Object>(){{
            put("venueId", pSiteId);
            put("siteId",  pSiteId);
            put(iOrderClient.API_FIELD_GIFT_CARD_NUMBER,         pLoyaltyCode);
            put(iOrderClient.API_FIELD_GIFT_CARD_TRANSACTION_ID, pTransactionId);
        }});
    }

    @Override
    public final Boolean interpret(final iOrderClient<?> pClient, final JSONObject pResponse) throws JSONException
    {
        // The reply body is never read; any call to interpret yields TRUE.
        return Boolean.TRUE;
    }

    @Override
    public final String getMethod()
    {
        return iOrderClient.API_METHOD_CREDIT_GIFT_CARD;
    }
}
