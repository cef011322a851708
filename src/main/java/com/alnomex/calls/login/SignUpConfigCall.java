/*
 * Starts the sign-up configuration request and hands its outcome to a JsonCallListener: the result
 * JSON on success, the ApiError unchanged on failure. A JSONException raised while the request is
 * being built becomes an encoding ApiError. That error is delivered at once on the caller's
 * thread.
 */
package com.alnomex.calls.login;

import com.ixvonor.api.APIErrorHandler;
import com.ixvonor.api.callback.GetSignUpConfigCallback;
import com.ixvonor.api.iOrderClient;
import com.ixvonor.api.response.ApiError;
import com.ixvonor.api.response.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the sign-up form's fields (getSignUpConfig). The listener is told on the request's thread.
 */
public final class SignUpConfigCall {

    public interface JsonCallListener {
        void success(JSONObject response);

        void onError(ApiError apiError);
    }

    /**
     * Only the static method is used; the class is never instantiated.
     */
    private SignUpConfigCall() {
    }

    public static void getSignUpConfig(JsonCallListener listener, iOrderClient<?> client) {
        try {
            client.getSignUpConfig(new GetSignUpConfigCallback() {
                @Override
                public void onRequestResult(iOrderClient pClient, ApiResponse pResponse, JSONObject pResult) {
                    listener.success(pResult);
                }

                @Override
                public void onRequestFailed(JSONObject pJson, ApiError pError) {
                    listener.onError(pError);
                }
            });
        } catch (JSONException e) {
            listener.onError(new ApiError(APIErrorHandler.API_ERROR_ENCODING_JSON, "Sign up", e.getMessage()));
        }
    }
}
