package com.alnomex.zeroprice;

import com.alnomex.basket.mvp.BasketHelper;

/**
 * A basket whose final price is nothing is placed without taking a payment.
 */
public class ZeroPaymentHelper {

    public static EPaymentState getCurrentPaymentState() {
        Double finalPrice = BasketHelper.getFinalPriceAmount();
        return finalPrice != null && finalPrice <= 0 ? EPaymentState.ZERO_PAYMENT : EPaymentState.NON_ZERO_PAYMENT;
    }
}
