/*
 * Presenter for an order whose total is zero. Placing the order skips any provider checkout once
 * the basket is ready. It sends the payment call with a card-type response whose three remaining
 * values are null. It reuses the base presenter's call with the zero-payment loading title.
 */
package com.alnomex.payment.bottompayment.mvp.presenter;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.alnomex.basket.mvp.BasketHelper;
import com.alnomex.payment.BottomSheetFragmentListener;
import com.alnomex.payment.PaymentHelper;
import com.alnomex.payment.bottompayment.mvp.view.BottomSheetPaymentView;
import com.alnomex.paymentsdk.base.objects.PaymentResponse;
import com.ixvonor.data.DaoVaultedCard;

import java.util.ArrayList;
import java.util.List;

/**
 * Places an order whose total is zero: the payment call goes out with no nonce.
 */
public class BottomSheetPaymentPresenterZeroPayImpl extends BottomSheetPaymentPresenterImpl {

    public BottomSheetPaymentPresenterZeroPayImpl(BottomSheetPaymentView view, AppCompatActivity activity, Bundle bundle,
                                                  BottomSheetFragmentListener listener, List<DaoVaultedCard> cards, Bundle save) {
        super(view, activity, bundle, listener, cards, save);
    }

    public void onPlaceOrderClicked() {
        // An unready basket is handed to the base presenter's handler and nothing is sent.
        if (!BasketHelper.basketReadyToPay()) {
            basketIsNotReadyToPay();
            return;
        }
        PaymentResponse.PaymentProvider provider = PaymentHelper.getPaymentProvider();
        // Falls back to BRAINTREE when the configuration names no known provider, so the response
        // always carries one.
        makePaymentCall(new PaymentResponse(PaymentResponse.PaymentType.CARD,
                provider != null ? provider : PaymentResponse.PaymentProvider.BRAINTREE, null, null, null),
                false, new ArrayList<>(), ZERO_PAYMENT_LOADING_TITLE);
    }
}
