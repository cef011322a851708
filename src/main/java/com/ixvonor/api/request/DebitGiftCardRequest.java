/*
 * Sends a card number and an amount for a site and hands the whole reply to GiftCardHelper to
 * build the resulting GiftCard; nothing is stored here.
 */
package com.ixvonor.api.request;

import com.ixvonor.api.iOrderClient;
import com.ixvonor.data.GiftCard;
import com.alnomex.giftcard.GiftCardHelper;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes an amount from a gift card; the reply's transaction id is what a credit later reverses.
 */
public final class DebitGiftCardRequest extends ApiRequest.Obj<GiftCard, iOrderClient<?>>
{
    public DebitGiftCardRequest(final String pLoyaltyCode, final double pAmount, final long pSiteId)
    {
        super(new HashMap<String, Object>(){{
            put("venueId", pSiteId);
            put("siteId",  pSiteId);
            put(iOrderClient.API_FIELD_GIFT_CARD_NUMBER, pLoyaltyCode);
            // The amount goes as a double under the shared amount field; the number uses the same
            // key that CreditGiftCardRequest sends, so a credit can name the same card.
            put(iOrderClient.API_FIELD_GIFT_CARD_AMOUNT, pAmount);
        }});
    }

    @Override
    public final GiftCard interpret(final iOrderClient<?> pClient, final JSONObject pResponse) throws JSONException
    {
        // The top-level reply itself is the gift card object, unlike CheckBasketRequest, which
        // reads gift cards from its giftCardLines array.
        return GiftCardHelper.INSTANCE.getGiftCardItemFromJson(pResponse);
    }

    @Override
    public final String getMethod()
    {
        return iOrderClient.API_METHOD_DEBIT_GIFT_CARD;
    }
}
