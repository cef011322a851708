/*
 * Turns a typed card or a saved card's nonce into a Braintree PaymentResponse. payWithCard
 * tokenises the card, then either answers at once or, with verify, runs 3-D Secure first; a saved
 * card goes through 3-D Secure every time. Results and errors reach the listener through post or
 * onFailure.
 */
package com.alnomex.paymentsdk.braintree;

import androidx.appcompat.app.AppCompatActivity;

import com.alnomex.paymentsdk.base.PaymentFlow;
import com.alnomex.paymentsdk.base.listeners.PaymentListener;
import com.alnomex.paymentsdk.base.objects.CustomerDetails;
import com.alnomex.paymentsdk.base.objects.PaymentResponse;
import com.paymentproviders.braintree.BraintreeClient;
import com.paymentproviders.threedsecure.ThreeDSecureClient;

/**
 * Braintree: the card is tokenised into a nonce on the device, 3-D Secure runs on the nonce, and
 * the server charges the nonce (makeBraintreePayment).
 */
public class BraintreePaymentFlow extends PaymentFlow {

    public BraintreePaymentFlow(AppCompatActivity activity, String token, PaymentListener listener) {
        super(activity, token, listener);
    }

    @Override
    public void payWithCard(String number, String expiryMonth, String expiryYear, String cvv, String amount, CustomerDetails billing, boolean verify) {
        // Called before tokenising, on the calling thread, so the host can show progress.
        listener.onStartPaymentFlow();
        BraintreeClient.tokenizeCard(token, number, expiryMonth, expiryYear, cvv, (nonce, error) -> {
            if (error != null) {
                onFailure(error, false);
            } else if (verify) {
                // The nonce is authenticated for the amount before it is reported.
                verify(PaymentResponse.PaymentType.CARD, amount, billing, nonce);
            } else {
                respond(PaymentResponse.PaymentType.CARD, nonce, billing);
            }
        });
    }

    @Override
    public void generateThreeDSecureCheck(String amount, CustomerDetails billing, String nonce, String cardType) {
        // The given nonce is authenticated as it is; cardType is not used here.
        verify(PaymentResponse.PaymentType.VAULTED_CARD, amount, billing, nonce);
    }

    private void verify(PaymentResponse.PaymentType type, String amount, CustomerDetails billing, String nonce) {
        // Any reply without an error is reported as a response carrying the same nonce.
        ThreeDSecureClient.authenticate(nonce, amount, (result, error) -> {
            if (error != null) {
                onFailure(error, false);
            } else {
                respond(type, nonce, billing);
            }
        });
    }

    private void respond(PaymentResponse.PaymentType type, String nonce, CustomerDetails billing) {
        // Braintree responses carry the nonce and no card session, and the billing details go in
        // as the shipping details.
        PaymentResponse response = new PaymentResponse(type, PaymentResponse.PaymentProvider.BRAINTREE, nonce, null, billing);
        post(() -> listener.onPaymentResponse(response));
    }
}
