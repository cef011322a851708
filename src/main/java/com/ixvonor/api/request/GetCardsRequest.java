/*
 * Sends the user's email and site, converts each entry of the reply's cards array with
 * createVaultedCard, then replaces the stored vaulted cards with that list. createVaultedCard is
 * static and package-visible, so any class in this package can build cards the same way.
 */
package com.ixvonor.api.request;

import com.ixvonor.api.iOrderClient;
import com.ixvonor.data.DaoVaultedCard;
import com.ixvonor.data.DaoVaultedCardDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the user's vaulted cards and replaces the stored ones with them.
 */
public final class GetCardsRequest extends ApiRequest.Obj<List<DaoVaultedCard>, iOrderClient<?>>
{
    public GetCardsRequest(final String pEmailAddress, final long pSiteId)
    {
        super(new HashMap<String, Object>(){{
            put("userEmailAddress", pEmailAddress);
            put("venueId",          pSiteId);
            put("siteId",           pSiteId);
        }});
    }

    @Override
    public final List<DaoVaultedCard> interpret(final iOrderClient<?> pClient, final JSONObject pResponse) throws JSONException
    {
        final List<DaoVaultedCard> lCards = new ArrayList<DaoVaultedCard>();
        final JSONArray lArray = pResponse.getJSONArray("cards");
        for (int i = 0; i < lArray.length(); i++)
            lCards.add(createVaultedCard(lArray.getJSONObject(i)));
        final DaoVaultedCardDao lDao = pClient.getDaoSession().getDaoVaultedCardDao();
        // deleteAll clears every stored card, so an empty cards array leaves the store empty.
        lDao.deleteAll();
        lDao.insertInTx(lCards);
        return lCards;
    }

    static DaoVaultedCard createVaultedCard(final JSONObject pJson) throws JSONException
    {
        final DaoVaultedCard lCard = new DaoVaultedCard();
        // token is required; lastFourDigits and cardType become empty strings when absent, and
        // isExpired and isDefault default to false.
        lCard.setToken(pJson.getString("token"));
        lCard.setLastFourDigits(pJson.optString("lastFourDigits"));
        lCard.setCardType(pJson.optString("cardType"));
        lCard.setIsExpired(pJson.optBoolean("isExpired", false));
        lCard.setIsDefault(pJson.optBoolean("isDefault", false));
        return lCard;
    }

    @Override
    public final String getMethod()
    {
        return "getCards";
    }
}
