package com.alnomex.payment.util;

import com.ixvonor.api.response.AddCardResponse;
import com.ixvonor.api.response.ApiError;
import com.ixvonor.api.response.WLAPaymentResponse;

/**
 * Told how a payment or card-saving call to the server ended.
 */
public interface PaymentResponseListener {
    void onSuccessfulPayment(WLAPaymentResponse paymentResponse);

    void onSuccessfulAddedCard(AddCardResponse addCardResponse);

    void onPaymentError(ApiError error);
}
