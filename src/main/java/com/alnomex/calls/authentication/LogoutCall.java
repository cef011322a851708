package com.alnomex.calls.authentication;

import com.ixvonor.api.callback.ApiCallback;
import com.ixvonor.api.iOrderClient;
import com.ixvonor.api.response.ApiError;
import com.ixvonor.api.response.ApiResponse;
import com.obtavo.txdvenues.CoreActivity;
import com.obtavo.txdvenues.TXDApplication;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tells the server the user signed out (logout), so it ends the session token. The app has
 * already signed out locally, so the reply changes nothing.
 */
public final class LogoutCall {

    private LogoutCall() {
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void logout(CoreActivity activity) {
        try {
            ((TXDApplication) activity.getApplication()).getIOrderClient().logout(new ApiCallback() {
                @Override
                public void onRequestResult(iOrderClient pClient, ApiResponse pResponse, Object pResult) {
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
