package com.alnomex.paymentsdk.base;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.alnomex.calls.payment.GetPaymentConfigurationCall;
import com.alnomex.payment.PaymentHelper;
import com.alnomex.paymentsdk.base.listeners.PaymentListener;
import com.alnomex.paymentsdk.base.objects.ConfigurationSettings;
import com.alnomex.paymentsdk.base.objects.CustomerDetails;
import com.ixvonor.api.response.ApiError;
import com.ixvonor.api.response.PaymentConfigResponse;
import com.obtavo.txdvenues.TXDApplication;
import com.paymentproviders.wallet.WalletClient;

/**
 * One payment provider's way to turn a card, a saved card or a wallet into something the server
 * can charge. Results reach the listener on the main thread.
 */
public abstract class PaymentFlow {
    protected final AppCompatActivity activity;
    protected final String token;
    protected final PaymentListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    protected PaymentFlow(AppCompatActivity activity, String token, PaymentListener listener) {
        this.activity = activity;
        this.token = token;
        this.listener = listener;
    }

    /** Loads the payment configuration if needed and reports its settings. */
    public void initPaymentProcess() {
        ConfigurationSettings settings = PaymentHelper.getConfigurationSettings();
        if (settings != null) {
            post(() -> listener.onPaymentSettings(settings));
            return;
        }
        GetPaymentConfigurationCall.getPaymentConfiguration(new GetPaymentConfigurationCall.PaymentConfigurationListener() {
            @Override
            public void success(PaymentConfigResponse response) {
                post(() -> listener.onPaymentSettings(PaymentHelper.getConfigurationSettings()));
            }

            @Override
            public void onError(ApiError apiError) {
                onFailure(new Exception(apiError.getMessage()), false);
            }
        }, ((TXDApplication) activity.getApplication()).getIOrderClient());
    }

    /** Tokenises a typed card; with verify, the cardholder is also authenticated for the amount. */
    public abstract void payWithCard(String number, String expiryMonth, String expiryYear, String cvv, String amount, CustomerDetails billing, boolean verify);

    /** Authenticates the cardholder of a nonce (a saved card) before it is charged. */
    public abstract void generateThreeDSecureCheck(String amount, CustomerDetails billing, String nonce, String cardType);

    public void makePayPalPayment(String amount, boolean shippingNeeded) {
        onFailure(WalletClient.requestPayment(WalletClient.PAYPAL), false);
    }

    public void makeGooglePayPayment(String amount, CustomerDetails billing, boolean phoneNeeded, boolean shippingNeeded) {
        onFailure(WalletClient.requestPayment(WalletClient.GOOGLE_PAY), false);
    }

    public void prepareGooglePayment(PaymentListener.GoogleListener googleListener) {
        if (WalletClient.isReadyToPay(WalletClient.GOOGLE_PAY)) {
            googleListener.onGooglePayEnabled();
        }
    }

    /** The providers here open no screens of their own, so no result is theirs to take. */
    public void onActResult(int requestCode, int resultCode, Intent data, String amount) {
    }

    /** Nothing is left waiting on a provider screen when the host resumes. */
    public void onScreenResume() {
    }

    protected final void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    protected final void onFailure(Exception error, boolean wasPaymentError) {
        post(() -> listener.onError(error, error.getMessage(), wasPaymentError));
    }
}
