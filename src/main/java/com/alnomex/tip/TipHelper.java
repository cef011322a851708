package com.alnomex.tip;

import com.ixvonor.data.Basket;
import com.obtavo.model.Accessor;

/**
 * The tip of the current basket, chosen as a percentage of the checked basket total.
 */
public class TipHelper {

    public static final int[] TIP_PERCENTAGES = {0, 10, 12, 15};

    public static void resetTip() {
        setTipPercentage(0);
    }

    /**
     * The tip is the percentage of the server's basket total, rounded to the penny; before the
     * basket check it is 0.
     */
    public static void setTipPercentage(int percentage) {
        Basket basket = Accessor.getCurrent().getCurrentBasket();
        if (basket == null) {
            return;
        }
        basket.tipPercentage = percentage;
        double total = basket.basketTotal != null ? basket.basketTotal : 0.0;
        basket.tip = Math.round(total * percentage) / 100.0;
    }
}
