/*
 * Requests the hotel for the current venue's id and stores a non-null reply in the local Hotel
 * table with insertOrReplace, so a repeated call overwrites the row with the same key instead of
 * adding another. Failures, null replies and a JSON error while building the request leave any
 * stored hotel as it was.
 */
package com.alnomex.calls.chargetoroom;

import com.ixvonor.api.callback.GetHotelCallback;
import com.ixvonor.api.iOrderClient;
import com.ixvonor.api.response.ApiError;
import com.ixvonor.api.response.ApiResponse;
import com.ixvonor.data.Hotel;
import com.obtavo.model.Accessor;
import com.obtavo.txdvenues.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the venue's hotel (getHotels) and keeps it, for the charge-to-room texts.
 */
public final class GetHotelsCall {

    private GetHotelsCall() {
    }

    public static void getHotels(BaseActivity activity) {
        try {
            activity.getTXDApplication().getIOrderClient().getHotel(Accessor.getCurrent().getCurrentVenue().getId(), new GetHotelCallback() {
                @Override
                public void onRequestResult(iOrderClient pClient, ApiResponse pResponse, Hotel pResult) {
                    if (pResult != null) {
                        Accessor.getCurrent().getDaoSession().getHotelDao().insertOrReplace(pResult);
                    }
                }

                @Override
                public void onRequestFailed(JSONObject pJson, ApiError pError) {
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
