/*
 * Hands the request to the application's order client and relays its outcome to the callback: the
 * list on success, the ApiError on failure, each posted with runOnUiThread. A JSONException while
 * sending the request becomes an encoding ApiError.
 */
package com.alnomex.timeslotlist.mvp.interactor;

import com.ixvonor.api.APIErrorHandler;
import com.ixvonor.api.callback.ApiCallback;
import com.ixvonor.api.iOrderClient;
import com.ixvonor.api.request.TimeslotsRequest;
import com.ixvonor.api.response.ApiError;
import com.ixvonor.api.response.ApiResponse;
import com.obtavo.txdvenues.BaseActivity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the timeslots of a sales area for an ordering mode (timeslots). The callback runs on
 * the main thread.
 */
public class TimeslotListInteractorImpl implements TimeslotListInteractor {

    @Override
    public void getTimeslotList(final BaseActivity baseActivity, long venueId, long salesAreaId, int orderingModeId, final TimeslotCallback callback) {
        try {
            baseActivity.getTXDApplication().getIOrderClient().getTimeslots(venueId, salesAreaId, orderingModeId, new ApiCallback<List<TimeslotsRequest.Timeslot>>() {
                @Override
                public void onRequestResult(iOrderClient pClient, ApiResponse pResponse, List<TimeslotsRequest.Timeslot> pResult) {
                    // The result list is passed on unchanged, with no filtering or sorting here.
                    baseActivity.runOnUiThread(() -> callback.onReturnTimeslotList(pResult));
                }

                @Override
                public void onRequestFailed(JSONObject pJson, ApiError pError) {
                    baseActivity.runOnUiThread(() -> callback.onError(pError));
                }
            });
        } catch (JSONException e) {
            // This error is not posted through runOnUiThread. It reaches the callback
            // synchronously, on the thread that called getTimeslotList, before that call returns.
            callback.onError(new ApiError(APIErrorHandler.API_ERROR_ENCODING_JSON, "Error", e.getMessage()));
        }
    }
}
