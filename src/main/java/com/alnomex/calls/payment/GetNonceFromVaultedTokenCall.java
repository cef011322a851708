/*
 * Exchanges a saved card's token for a payment nonce through the client and hands the nonce or the
 * ApiError to a GetNonceFromTokenListener. Both callback outcomes are re-posted through a
 * main-looper Handler before the listener runs. A JSONException while the request is built is
 * reported straight away instead.
 */
package com.alnomex.calls.payment;

import android.os.Handler;
import android.os.Looper;

import com.ixvonor.api.APIErrorHandler;
import com.ixvonor.api.callback.GetNonceFromVaultedTokenCallback;
import com.ixvonor.api.iOrderClient;
import com.ixvonor.api.response.ApiError;
import com.ixvonor.api.response.ApiResponse;
import com.ixvonor.data.DaoVaultedCard;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the server for a one-time nonce for a saved card (getNonceFromVaultedToken). The listener
 * is told on the main thread.
 */
public final class GetNonceFromVaultedTokenCall {

    public interface GetNonceFromTokenListener {
        void success(String paymentNonce);

        void onError(ApiError apiError);
    }

    private GetNonceFromVaultedTokenCall() {
    }

    public static void getVaultedCard(GetNonceFromTokenListener listener, iOrderClient<?> client, DaoVaultedCard vaultedCard) {
        // The Handler is created before the request starts so that both callback branches below
        // can post to the main thread, whatever thread the client calls back on.
        Handler handler = new Handler(Looper.getMainLooper());
        try {
            // The token is read here, so a null vaultedCard throws NullPointerException before any
            // request or callback.
            client.getNonceFromVaultedToken(vaultedCard.getToken(), new GetNonceFromVaultedTokenCallback() {
                @Override
                public void onRequestResult(iOrderClient pClient, ApiResponse pResponse, String pNonce) {
                    handler.post(() -> listener.success(pNonce));
                }

                @Override
                public void onRequestFailed(JSONObject pJson, ApiError pError) {
                    handler.post(() -> listener.onError(pError));
                }
            });
        } catch (JSONException e) {
            // This path calls the listener directly without the handler, so here it runs on the
            // thread that called getVaultedCard.
            listener.onError(new ApiError(APIErrorHandler.API_ERROR_ENCODING_JSON, "Payment Error", e.getMessage()));
        }
    }
}
