/*
 * Sends a payment nonce with a default flag and site id. Any card object in the reply is parsed
 * with GetCardsRequest.createVaultedCard, inserted into the local vaulted-card table, and returned
 * with a success flag in an AddCardResponse.
 */
package com.ixvonor.api.request;

import com.ixvonor.api.iOrderClient;
import com.ixvonor.api.response.AddCardResponse;
import com.ixvonor.data.DaoVaultedCard;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Vaults a card from its payment nonce; the stored card is kept with the others.
 */
public final class AddCardRequest extends ApiRequest.Obj<AddCardResponse, iOrderClient<?>>
{
    public AddCardRequest(final String pNonce, final boolean pIsDefault, final long pSiteId)
    {
        // The site id is sent under both venueId and siteId.
        super(new HashMap<String, Object>(){{
            put("nonce",     pNonce);
            put("isDefault", pIsDefault);
            put("venueId",   pSiteId);
            put("siteId",    pSiteId);
        }});
    }

    @Override
    public final AddCardResponse interpret(final iOrderClient<?> pClient, final JSONObject pResponse) throws JSONException
    {
        final JSONObject lCardJson = pResponse.optJSONObject("card");
        // A reply without a card object yields a null card, and nothing is inserted.
        final DaoVaultedCard lCard = lCardJson != null ? GetCardsRequest.createVaultedCard(lCardJson) : null;
        if (lCard != null)
            pClient.getDaoSession().getDaoVaultedCardDao().insert(lCard);
        // Without a success key, the flag follows whether a card was parsed: a reply holding a
        // card reads as true and one without reads as false. An explicit success value overrides
        // this.
        return new AddCardResponse(pResponse.optBoolean("success", lCard != null), lCard);
    }

    @Override
    public final String getMethod()
    {
        return "addCard";
    }
}
