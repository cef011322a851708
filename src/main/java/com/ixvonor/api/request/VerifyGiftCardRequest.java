/*
 * Sends a gift card number and pin together with a site id, then builds a GiftCard from the reply,
 * taking the balance as its amount.
 */
package com.ixvonor.api.request;

import com.ixvonor.api.iOrderClient;
import com.ixvonor.data.GiftCard;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checks a gift card's number and pin; the card comes back with its balance as the amount.
 */
public final class VerifyGiftCardRequest extends ApiRequest.Obj<GiftCard, iOrderClient<?>>
{
    public VerifyGiftCardRequest(final String pGiftCardNumber, final String pGiftCardPin, final long pSiteId)
    {
        super(new HashMap<String, Object>(){{
            // The one site id is sent under both venueId and siteId.
            put("venueId", pSiteId);
            put("siteId",  pSiteId);
            put(iOrderClient.API_FIELD_GIFT_CARD_NUMBER, pGiftCardNumber);
            put(iOrderClient.API_FIELD_GIFT_CARD_PIN,    pGiftCardPin);
        }});
    }

    @Override
    public final GiftCard interpret(final iOrderClient<?> pClient, final JSONObject pResponse) throws JSONException
    {
        final GiftCard lGiftCard = new GiftCard();
        // loyaltyCode falls back to the card number this request sent, read back from the request
        // data. The card therefore carries an identifier even when the reply omits it.
        lGiftCard.setLoyaltyCode(pResponse.optString("loyaltyCode", getData().get(iOrderClient.API_FIELD_GIFT_CARD_NUMBER).toString()));
        // balance is required: getDouble throws JSONException when it is missing or not numeric.
        lGiftCard.setAmount(pResponse.getDouble("balance"));
        return lGiftCard;
    }

    @Override
    public final String getMethod()
    {
        return iOrderClient.API_METHOD_VERIFY_GIFT_CARD;
    }
}
