/*
 * Contract between the payment sheet and its presenter. Taps, resume, destroy and activity results
 * are forwarded into it. The sheet queries it for payment state and for the successful response it
 * saves. Payment responses also arrive through PaymentResponseListener.
 */
package com.alnomex.payment.bottompayment.mvp.presenter;

import android.content.Intent;

import com.alnomex.payment.util.PaymentResponseListener;
import com.ixvonor.api.response.ApiError;
import com.ixvonor.api.response.WLAPaymentResponse;
import com.ixvonor.data.DaoVaultedCard;

import java.util.List;

public interface BottomSheetPaymentBasePresenter extends PaymentResponseListener {
    void onDestroy();

    void onPayPalButtonClicked();

    void onGooglePayButtonClicked();

    void onChargeToRoomClicked();

    void onCreditCardButtonClicked();

    boolean isDuringPayment();

    void onActResult(int requestCode, int resultCode, Intent data);

    void onScreenResume();

    void onPaymentError(ApiError error, String title);

    void updateVaultedCards(List<DaoVaultedCard> vaultedCards);

    WLAPaymentResponse getSuccessfulResponse();

    boolean isCarveryBasket();

    boolean isMakingExtendedPayment();

    boolean isBottomSheetOpen();
}
