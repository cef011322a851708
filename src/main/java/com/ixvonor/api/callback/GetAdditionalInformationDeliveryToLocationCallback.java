/*
 * Persists the JSON reply of the delivery-to-location additional-information endpoint as an API
 * history row, deleting earlier rows for that endpoint first; failures store nothing. The static
 * save method can also be called directly with a reply obtained elsewhere.
 */
package com.ixvonor.api.callback;

import com.ixvonor.api.iOrderClient;
import com.ixvonor.api.response.ApiError;
import com.ixvonor.api.response.ApiResponse;
import com.ixvonor.data.ApiHistory;
import com.ixvonor.data.ApiHistoryDao;
import com.ixvonor.data.DaoSession;
import com.obtavo.model.Accessor;

import org.json.JSONObject;

/**
 * Keeps the last additional-information reply in the API history, where the delivery screens
 * read it back.
 */
public class GetAdditionalInformationDeliveryToLocationCallback implements ApiCallback<JSONObject>
{
    @Override
    public void onRequestResult(final iOrderClient pClient, final ApiResponse pResponse, final JSONObject pResult)
    {
        // The result arrives already parsed into a JSONObject, so it is handed on to the shared
        // save method as is.
        saveReposneToApiHistoryInDb(pResult);
    }

    /**
     * A failed request leaves the previously stored reply in place, so readers keep seeing the
     * last successful one.
     */
    @Override
    public void onRequestFailed(final JSONObject pJson, final ApiError pError)
    {
    }

    public static void saveReposneToApiHistoryInDb(final JSONObject pResponse)
    {
        // A null reply returns early, so the stored history stays as it was.
        if (pResponse == null)
            return;
        final DaoSession lDaoSession = Accessor.getCurrent().getDaoSession();
        // Removing every earlier row for this endpoint before the insert keeps readers from
        // finding an older reply next to the new one.
        lDaoSession.getApiHistoryDao().queryBuilder().where(ApiHistoryDao.Properties.Endpoint.eq(iOrderClient.API_METHOD_DELIVERY_TO_LOCATION_GET_ADDITIONALINFO)).buildDelete().executeDeleteWithoutDetachingEntities();
        final ApiHistory lApiHistory = new ApiHistory();
        lApiHistory.setEndpoint(iOrderClient.API_METHOD_DELIVERY_TO_LOCATION_GET_ADDITIONALINFO);
        // The reply is kept as JSON text, so whoever reads it back has to parse it again.
        lApiHistory.setResponse(pResponse.toString());
        lDaoSession.getApiHistoryDao().insert(lApiHistory);
    }
}
