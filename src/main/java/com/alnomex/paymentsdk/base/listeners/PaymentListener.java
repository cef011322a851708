/*
 * Callbacks through which a payment flow reports a response to pay with, an error, loaded settings
 * or the start of card processing.
 */
package com.alnomex.paymentsdk.base.listeners;

import com.alnomex.paymentsdk.base.objects.ConfigurationSettings;
import com.alnomex.paymentsdk.base.objects.PaymentResponse;

/**
 * Receives the outcome of a {@link com.alnomex.paymentsdk.base.PaymentFlow}.
 */
public interface PaymentListener {
    void onPaymentResponse(PaymentResponse paymentResponse);

    /**
     * Here key is the error's own message, as PaymentFlow.onFailure passes it.
     */
    void onError(Exception error, String key, Boolean wasPaymentError);

    void onPaymentSettings(ConfigurationSettings paymentSettings);

    void onStartPaymentFlow();

    interface GoogleListener {
        void onGooglePayEnabled();
    }
}
