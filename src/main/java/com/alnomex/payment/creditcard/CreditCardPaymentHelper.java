/*
 * Runs a card payment or a card save through a provider payment flow and then the app's server.
 * init builds the flow and starts it. onCreditCardPayButtonClicked records the mode, the save
 * choice and the attributes, then hands the card to the flow. When the flow answers, either
 * addCard saves the card or PaymentCallHelper pays, picking the call by provider. All outcomes
 * reach the listener given to init, so init must come first; without a flow, the other entry
 * points do nothing.
 */
package com.alnomex.payment.creditcard;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.alnomex.payment.PaymentHelper;
import com.alnomex.payment.creditcard.util.CreditCardHelper;
import com.alnomex.payment.util.PaymentCallHelper;
import com.alnomex.payment.util.PaymentResponseListener;
import com.alnomex.paymentsdk.base.PaymentFlow;
import com.alnomex.paymentsdk.base.listeners.PaymentListener;
import com.alnomex.paymentsdk.base.objects.ConfigurationSettings;
import com.alnomex.paymentsdk.base.objects.CustomerDetails;
import com.alnomex.paymentsdk.base.objects.PaymentResponse;
import com.ixvonor.activity.signup.constants.ApiAttribute;
import com.ixvonor.api.APIErrorHandler;
import com.ixvonor.api.callback.AddCardCallback;
import com.ixvonor.api.iOrderClient;
import com.ixvonor.api.response.AddCardResponse;
import com.ixvonor.api.response.ApiError;
import com.ixvonor.api.response.ApiResponse;
import com.obtavo.model.Accessor;
import com.obtavo.txdvenues.TXDApplication;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Pays with, or only saves, the card typed on the card screen: the provider's flow authorises
 * the card, then the server is asked to place the order or to save the card.
 */
public class CreditCardPaymentHelper {

    /**
     * Adds to the server outcomes the flow's own events: provider errors, settings, and the
     * progress dialog shown when the flow starts.
     */
    public interface CreditCardPaymentListener extends PaymentResponseListener {
        void onPaymentError(Exception ex, String message, Boolean shouldHideError);

        void onPaymentSettings(ConfigurationSettings configurationSettings);

        void showProgressDialog();

        void hideProgressDialog();
    }

    private AppCompatActivity activity;
    private CreditCardPaymentListener listener;
    private PaymentFlow paymentFlow;
    /**
     * vaultOnly, savePayment and attributes are set on each pay click and read later, when the
     * flow answers, so they always reflect the latest click.
     */
    private boolean vaultOnly;
    private boolean savePayment;
    private List<ApiAttribute> attributes;

    public void init(AppCompatActivity activity, String token, CreditCardPaymentListener listener, PaymentResponse.PaymentProvider provider) {
        this.activity = activity;
        this.listener = listener;
        paymentFlow = PaymentHelper.getPaymentFlow(provider, activity, token, new PaymentListener() {
            @Override
            public void onPaymentResponse(PaymentResponse paymentResponse) {
                // Saving only: the card goes to the server without paying. Otherwise a WORLDPAY
                // response goes to the combined submit-and-pay call and any other provider to the
                // plain payment call.
                if (vaultOnly) {
                    addCard(paymentResponse);
                } else if (paymentResponse.getPaymentProvider() == PaymentResponse.PaymentProvider.WORLDPAY) {
                    PaymentCallHelper.makeSubmitOrderAndPayCall(paymentResponse, activity, savePayment, attributes, listener);
                } else {
                    PaymentCallHelper.makePaymentCall(paymentResponse, activity, savePayment, attributes, listener);
                }
            }

            @Override
            public void onError(Exception error, String key, Boolean wasPaymentError) {
                // The key is dropped and an empty message sent; wasPaymentError is passed on as
                // shouldHideError.
                listener.onPaymentError(error, "", wasPaymentError);
            }

            @Override
            public void onPaymentSettings(ConfigurationSettings paymentSettings) {
                listener.onPaymentSettings(paymentSettings);
            }

            @Override
            public void onStartPaymentFlow() {
                listener.showProgressDialog();
            }
        });
        if (paymentFlow != null) {
            paymentFlow.initPaymentProcess();
        } else {
            // getPaymentFlow gave no flow for this provider, so the listener hears at once and the
            // payment entry points below stay inert.
            listener.onPaymentError(new Exception("Card payments are not available at the moment."), "", false);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (paymentFlow != null) {
            // The amount comes from the current basket's grand total at the time of the result,
            // not from the amount given on the pay click.
            paymentFlow.onActResult(requestCode, resultCode, data, PaymentHelper.getPaymentAmount(Accessor.getCurrent().getCurrentBasket().grandTotal));
        }
    }

    /** The expiry field may hold "MM/YY" or, with the slash only drawn, "MMYY". */
    public void onCreditCardPayButtonClicked(boolean vaultOnly, boolean savePayment, String cardHolderName, String cardNumber, EditText expDateEditText,
                                             String cvv, EditText postCodeEditText, double amount, List<ApiAttribute> attributes) {
        if (paymentFlow == null) {
            return;
        }
        this.vaultOnly = vaultOnly;
        this.savePayment = savePayment;
        this.attributes = attributes;
        // For example, an expiry field holding "07/27" gives "0727", which is split below into
        // month "07" and year "27".
        String expiry = CreditCardHelper.digits(expDateEditText);
        String postcode = postCodeEditText == null ? null : postCodeEditText.getText().toString().trim();
        CustomerDetails billing = new CustomerDetails(cardHolderName, null, Accessor.getCurrent().getPreferences().getEmailAddress(), null, null, null, postcode);
        // Non-digits such as spaces are stripped from the number. The last argument is !vaultOnly,
        // so it is false when only saving.
        paymentFlow.payWithCard(cardNumber.replaceAll("\\D", ""), expiry.substring(0, 2), expiry.substring(2), cvv,
                PaymentHelper.getPaymentAmount(amount), billing, !vaultOnly);
    }

    public void onResumePayment() {
        if (paymentFlow != null) {
            paymentFlow.onScreenResume();
        }
    }

    private void addCard(PaymentResponse response) {
        // A response without a nonce falls back to the card session's value.
        String nonce = response.getNonce() != null ? response.getNonce() : response.getCardSession().getCardSession();
        // Server callbacks are posted to the main thread before the listener is told.
        Handler handler = new Handler(Looper.getMainLooper());
        iOrderClient<?> client = ((TXDApplication) activity.getApplication()).getIOrderClient();
        try {
            client.addCard(nonce, false, Accessor.getCurrent().getCurrentVenue().getId(), new AddCardCallback() {
                @Override
                public void onRequestResult(iOrderClient pClient, ApiResponse pResponse, AddCardResponse pResult) {
                    handler.post(() -> listener.onSuccessfulAddedCard(pResult));
                }

                @Override
                public void onRequestFailed(JSONObject pJson, ApiError pError) {
                    handler.post(() -> listener.onPaymentError(pError));
                }
            });
        } catch (JSONException e) {
            // A failure to encode the request is reported directly, on the calling thread.
            listener.onPaymentError(new ApiError(APIErrorHandler.API_ERROR_ENCODING_JSON, "Card Error", e.getMessage()));
        }
    }
}
