/*
 * Turns a typed card or a saved card's nonce into a Worldpay PaymentResponse. A typed card first
 * becomes a card session through WorldpayClient. With verify, or for any saved card, authenticate
 * asks the server to start the payment. If the server asks for 3-D Secure, the challenge runs on
 * the device, its result goes back through authenticate3DSPayment, and verify3DS confirms it. The
 * PaymentResponse built at the start is carried through each step, gains the payment id, and is
 * posted to the listener only after the last check passes. Any failed step ends the flow through
 * onFailure.
 */
package com.alnomex.paymentsdk.worldpay;

import androidx.appcompat.app.AppCompatActivity;

import com.alnomex.paymentsdk.base.PaymentFlow;
import com.alnomex.paymentsdk.base.listeners.PaymentListener;
import com.alnomex.paymentsdk.base.objects.CardSession;
import com.alnomex.paymentsdk.base.objects.CustomerDetails;
import com.alnomex.paymentsdk.base.objects.PaymentResponse;
import com.ixvonor.api.callback.ApiCallback;
import com.ixvonor.api.iOrderClient;
import com.ixvonor.api.response.ApiError;
import com.ixvonor.api.response.ApiResponse;
import com.ixvonor.api.response.Authenticate3DSPaymentResponse;
import com.ixvonor.api.response.InitializeCardPaymentResponse;
import com.ixvonor.api.response.Verify3DSResponse;
import com.obtavo.model.Accessor;
import com.obtavo.txdvenues.TXDApplication;
import com.paymentproviders.threedsecure.ThreeDSecureClient;
import com.paymentproviders.worldpay.WorldpayClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Worldpay: the card becomes a card session on the device; the server starts the payment
 * (initializePayment) and runs 3-D Secure with it (authenticate3DSPayment, verify3DSChallenge)
 * before the order is submitted with the payment.
 */
public class WorldpayPaymentFlow extends PaymentFlow {

    public WorldpayPaymentFlow(AppCompatActivity activity, String token, PaymentListener listener) {
        super(activity, token, listener);
    }

    @Override
    public void payWithCard(String number, String expiryMonth, String expiryYear, String cvv, String amount, CustomerDetails billing, boolean verify) {
        listener.onStartPaymentFlow();
        // The client reports both sessions, or an error, in one callback.
        WorldpayClient.createSessions(token, number, expiryMonth, expiryYear, cvv, (cardSession, cvcSession, error) -> {
            // Built before the error check; on error it is simply dropped.
            CardSession session = new CardSession(cardSession, cvcSession);
            if (error != null) {
                onFailure(error, false);
            } else if (verify) {
                // A typed card carries a card session and no nonce.
                authenticate(new PaymentResponse(PaymentResponse.PaymentType.CARD, PaymentResponse.PaymentProvider.WORLDPAY, null, session, billing), amount);
            } else {
                // Without verify, no server payment is started, so the response has no payment id.
                respond(new PaymentResponse(PaymentResponse.PaymentType.CARD, PaymentResponse.PaymentProvider.WORLDPAY, null, session, billing));
            }
        });
    }

    @Override
    public void generateThreeDSecureCheck(String amount, CustomerDetails billing, String nonce, String cardType) {
        // A saved card carries its nonce and no card session; cardType is not used here.
        authenticate(new PaymentResponse(PaymentResponse.PaymentType.VAULTED_CARD, PaymentResponse.PaymentProvider.WORLDPAY, nonce, null, billing), amount);
    }

    private void authenticate(PaymentResponse response, String amount) {
        // Taken once and reused by authenticate3DS for the follow-up calls.
        iOrderClient<?> client = ((TXDApplication) activity.getApplication()).getIOrderClient();
        try {
            // Depending on the path, either the card session or the nonce is null. The device
            // identifier and the current basket's id are sent with them.
            client.initializeCardPayment(response.getCardSession(), Accessor.getCurrent().getDeviceIdentifier(), response.getNonce(), null,
                    Accessor.getCurrent().getCurrentBasket().getId(), new Callback<InitializeCardPaymentResponse>() {
                        @Override
                        public void onRequestResult(iOrderClient pClient, ApiResponse pResponse, InitializeCardPaymentResponse pResult) {
                            // Kept on the response so the 3-D Secure calls can name the payment
                            // and the host receives it.
                            response.setPaymentId(pResult.getPaymentId());
                            if (pResult.isRequires3DS()) {
                                // The challenge runs on the server's PaReq for the amount, and the
                                // PaRes it yields goes back to the server next.
                                ThreeDSecureClient.authenticate(pResult.getPaReq(), amount, (paRes, error) -> {
                                    if (error != null) {
                                        onFailure(error, false);
                                    } else {
                                        authenticate3DS(client, response, paRes);
                                    }
                                });
                            } else {
                                // A payment the server does not challenge is reported with only
                                // its payment id added.
                                respond(response);
                            }
                        }
                    });
        } catch (JSONException e) {
            // The request could not be built, so the flow ends with the exception's message.
            onFailure(e, false);
        }
    }

    private void authenticate3DS(iOrderClient<?> client, PaymentResponse response, String paRes) {
        try {
            // The shipping details sent here are the billing details the flow was started with.
            client.authenticate3DSPayment(response.getPaymentId(), paRes, response.getShippingDetails(), new Callback<Authenticate3DSPaymentResponse>() {
                @Override
                public void onRequestResult(iOrderClient pClient, ApiResponse pResponse, Authenticate3DSPaymentResponse pResult) {
                    // Any status other than AUTHENTICATED ends the flow with that status's own
                    // message.
                    if (pResult.getStatus() != Authenticate3DSPaymentResponse.AuthenticationStatus.AUTHENTICATED) {
                        onFailure(new Exception(pResult.getStatus().getErrorMessage()), false);
                        return;
                    }
                    try {
                        // Even an authenticated payment is checked once more by the server before
                        // the response goes out.
                        client.verify3DS(response.getPaymentId(), new Callback<Verify3DSResponse>() {
                            @Override
                            public void onRequestResult(iOrderClient pClient, ApiResponse pResponse, Verify3DSResponse pVerified) {
                                if (pVerified.isVerified()) {
                                    respond(response);
                                } else {
                                    // An unverified payment is reported with the message of the
                                    // failed-authentication status.
                                    onFailure(new Exception(Authenticate3DSPaymentResponse.AuthenticationStatus.AUTHENTICATION_FAILED.getErrorMessage()), false);
                                }
                            }
                        });
                    } catch (JSONException e) {
                        onFailure(e, false);
                    }
                }
            });
        } catch (JSONException e) {
            onFailure(e, false);
        }
    }

    private void respond(PaymentResponse response) {
        // Posted so the listener runs on the main thread, whatever thread the reply came on.
        post(() -> listener.onPaymentResponse(response));
    }

    /** A server step whose failure ends the flow with the server's message. */
    private abstract class Callback<T> implements ApiCallback<T> {
        @Override
        public void onRequestFailed(JSONObject pJson, ApiError pError) {
            // Gives every server step one shared failure path, so each anonymous callback above
            // handles only success.
            onFailure(new Exception(pError.getMessage()), false);
        }
    }
}
