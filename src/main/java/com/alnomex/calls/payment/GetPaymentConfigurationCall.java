/*
 * Requests the payment configuration of the current venue, stores the result in PaymentHelper and
 * then passes it to a PaymentConfigurationListener. Failures are forwarded unchanged. A
 * JSONException while building the request becomes an encoding ApiError delivered on the caller's
 * thread.
 */
package com.alnomex.calls.payment;

import com.alnomex.payment.PaymentHelper;
import com.ixvonor.api.APIErrorHandler;
import com.ixvonor.api.callback.ApiCallback;
import com.ixvonor.api.iOrderClient;
import com.ixvonor.api.response.ApiError;
import com.ixvonor.api.response.ApiResponse;
import com.ixvonor.api.response.PaymentConfigResponse;
import com.obtavo.model.Accessor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the venue's payment configuration (getPaymentConfig) and keeps it in PaymentHelper. The
 * listener is told on the request's thread.
 */
public final class GetPaymentConfigurationCall {

    public interface PaymentConfigurationListener {
        void success(PaymentConfigResponse response);

        void onError(ApiError apiError);
    }

    private GetPaymentConfigurationCall() {
    }

    public static void getPaymentConfiguration(PaymentConfigurationListener listener, iOrderClient<?> client) {
        try {
            // The venue id is read from the Accessor when the call starts, so the configuration
            // belongs to the venue that was current at that moment, even if the venue changes
            // before the reply.
            client.getPaymentConfiguration(Accessor.getCurrent().getCurrentVenue().getId(), new ApiCallback<PaymentConfigResponse>() {
                @Override
                public void onRequestResult(iOrderClient pClient, ApiResponse pResponse, PaymentConfigResponse pResult) {
                    // The configuration is stored before the listener runs, so code inside success
                    // that reads PaymentHelper already sees the new value.
                    PaymentHelper.setPaymentConfiguration(pResult);
                    listener.success(pResult);
                }

                @Override
                public void onRequestFailed(JSONObject pJson, ApiError pError) {
                    listener.onError(pError);
                }
            });
        } catch (JSONException e) {
            listener.onError(new ApiError(APIErrorHandler.API_ERROR_ENCODING_JSON, "Payment Error", e.getMessage()));
        }
    }
}
