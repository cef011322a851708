/*
 * Asks the server to remove a stored card identified by its token, then deletes the local card
 * rows with that token in interpret. The local removal therefore happens only once a reply is
 * interpreted.
 */
package com.ixvonor.api.request;

import com.ixvonor.api.iOrderClient;
import com.ixvonor.data.DaoVaultedCardDao;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Removes a vaulted card on the server, then from the stored cards.
 */
public final class RemoveCardRequest extends ApiRequest.Obj<Boolean, iOrderClient<?>>
{
    public RemoveCardRequest(final String pToken, final long pSiteId)
    {
        super(new HashMap<String, Object>(){{
            put("venueId",        pSiteId);
            put("siteId",         pSiteId);
            put(iOrderClient.API_FIELD_BRAINTREE_TOKEN, pToken);
        }});
    }

    @Override
    public final Boolean interpret(final iOrderClient<?> pClient, final JSONObject pResponse) throws JSONException
    {
        // The token is read back from the request data, so the local delete matches exactly the
        // token sent, and every row with it goes.
        pClient.getDaoSession().getDaoVaultedCardDao().queryBuilder().where(DaoVaultedCardDao.Properties.Token.eq(getData().get(iOrderClient.API_FIELD_BRAINTREE_TOKEN))).buildDelete().executeDeleteWithoutDetachingEntities();
        return Boolean.TRUE;
    }

    @Override
    public final String getMethod()
    {
        return "removeCard";
    }
}
