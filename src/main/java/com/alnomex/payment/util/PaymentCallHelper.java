/*
 * Turns a provider's authorised payment into a server call that charges it and places the current
 * basket's order. Each public method reads the client from the application, and the basket, venue,
 * ordering mode and device from the current Accessor, then picks the server call. getCallback
 * wraps the listener so each success or failure is posted to the main thread. A request that fails
 * to encode goes through the same callback, so the listener sees one path for every failure.
 */
package com.alnomex.payment.util;

import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.alnomex.paymentsdk.base.objects.CustomerDetails;
import com.alnomex.paymentsdk.base.objects.PaymentResponse;
import com.ixvonor.activity.signup.constants.ApiAttribute;
import com.ixvonor.api.APIErrorHandler;
import com.ixvonor.api.callback.BrainTreePaymentCallback;
import com.ixvonor.api.iOrderClient;
import com.ixvonor.api.response.ApiError;
import com.ixvonor.api.response.ApiResponse;
import com.ixvonor.api.response.WLAPaymentResponse;
import com.ixvonor.data.Basket;
import com.alnomex.table.TableHelper;
import com.obtavo.model.Accessor;
import com.obtavo.txdvenues.TXDApplication;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Sends a payment the provider authorised to the server, which places the order. The listener is
 * told on the main thread.
 */
public final class PaymentCallHelper {

    private PaymentCallHelper() {
    }

    /** Braintree: the server charges the nonce (makeBraintreePayment), saving the card when asked. */
    public static void makePaymentCall(PaymentResponse response, AppCompatActivity activity, boolean savePayment,
                                       List<ApiAttribute> attributes, PaymentResponseListener listener) {
        iOrderClient<?> client = ((TXDApplication) activity.getApplication()).getIOrderClient();
        Basket basket = Accessor.getCurrent().getCurrentBasket();
        Basket.EOrderingMode mode = Accessor.getCurrent().getOrderingMode();
        long siteId = Accessor.getCurrent().getCurrentVenue().getId();
        String device = Accessor.getCurrent().getDeviceIdentifier();
        CustomerDetails details = response.getShippingDetails();
        BrainTreePaymentCallback callback = getCallback(listener);
        try {
            // Pay-my-bill baskets pay against the basket's account number and send neither the
            // table number nor customer details. Other modes add the device and the table.
            if (mode == Basket.EOrderingMode.PAY_MY_BILL) {
                String account = String.valueOf(basket.accountNumber);
                if (savePayment) {
                    client.onMakeBrainTreePaymentAndVaultPayMyBillUser(mode, siteId, basket.getId(), account, response.getNonce(), callback);
                } else {
                    client.onMakeBrainTreePayMyBillPayment(mode, siteId, basket.getId(), account, response.getNonce(), null, callback);
                }
            } else if (savePayment) {
                // Saving sends the device identifier in two arguments and the shipping phone. Each
                // detail is null when the response has no shipping details.
                client.onMakeBrainTreePaymentAndVaultUser(mode, device, siteId, basket.getId(), response.getNonce(), device, TableHelper.getTableNumber(),
                        null, details == null ? null : details.getPhone(), attributes, callback);
            } else {
                // Without saving, the shipping first and last names are sent instead of the phone.
                client.onMakeBrainTreePayment(mode, siteId, basket.getId(), device, response.getNonce(), TableHelper.getTableNumber(), null,
                        details == null ? null : details.getFirstName(), details == null ? null : details.getLastName(), attributes, callback);
            }
        } catch (JSONException e) {
            // Reported through the callback, so the error also reaches the listener on the main
            // thread.
            callback.onRequestFailed(null, new ApiError(APIErrorHandler.API_ERROR_ENCODING_JSON, "Payment Error", e.getMessage()));
        }
    }

    /**
     * Worldpay: the server pays with the card session (or a saved card's nonce) and places the
     * order, saving the card when asked; a payment started by initializePayment goes as the device token.
     */
    public static void makeSubmitOrderAndPayCall(PaymentResponse response, AppCompatActivity activity, boolean savePayment,
                                                 List<ApiAttribute> attributes, PaymentResponseListener listener) {
        iOrderClient<?> client = ((TXDApplication) activity.getApplication()).getIOrderClient();
        Basket basket = Accessor.getCurrent().getCurrentBasket();
        CustomerDetails details = response.getShippingDetails();
        BrainTreePaymentCallback callback = getCallback(listener);
        try {
            // The payment id goes as the device token when present, otherwise the device
            // identifier. The save choice is sent as a flag rather than by picking another call.
            client.onSubmitOrderAndPayment(response.getCardSession(), Accessor.getCurrent().getOrderingMode(), Accessor.getCurrent().getCurrentVenue().getId(),
                    basket.getId(), response.getPaymentId() != null ? response.getPaymentId() : Accessor.getCurrent().getDeviceIdentifier(), response.getNonce(), TableHelper.getTableNumber(), null,
                    details == null ? null : details.getFirstName(), details == null ? null : details.getLastName(), attributes, savePayment, callback);
        } catch (JSONException e) {
            // Takes the same path as a server failure, through the main thread.
            callback.onRequestFailed(null, new ApiError(APIErrorHandler.API_ERROR_ENCODING_JSON, "Payment Error", e.getMessage()));
        }
    }

    private static BrainTreePaymentCallback getCallback(PaymentResponseListener listener) {
        // Each call gets its own handler and callback, bound to the main looper, so listener
        // methods run on the UI thread whatever thread the client answers on.
        Handler handler = new Handler(Looper.getMainLooper());
        return new BrainTreePaymentCallback() {
            @Override
            public void onRequestResult(iOrderClient pClient, ApiResponse pResponse, WLAPaymentResponse pResult) {
                handler.post(() -> listener.onSuccessfulPayment(pResult));
            }

            @Override
            public void onRequestFailed(JSONObject pJson, ApiError pError) {
                handler.post(() -> listener.onPaymentError(pError));
            }
        };
    }
}
