package com.alnomex.basket.mvp;

import com.obtavo.model.Accessor;
import com.obtavo.txdvenues.BaseActivity;
import com.alnomex.stylehelper.StyleHelperStyleKeys;

import java.text.NumberFormat;

/**
 * Prompts shown by the basket flow after the basket check.
 */
public class BasketErrorHandler {

    /**
     * The forfeit phrase takes the forfeited amount in the venue's currency. Review Basket and
     * Continue go to the listener.
     */
    public static void onCheckForfeitedInformation(BaseActivity baseActivity, ForfeitAmountListener listener) {
        String amount = NumberFormat.getCurrencyInstance(Accessor.getCurrent().getCurrentVenue().getVenueLocale())
                .format(Accessor.getCurrent().getCurrentBasket().forfeitedAmount);
        String message = String.format(StyleHelperStyleKeys.Companion.getForfeitedAmountPhrase(), amount);
        baseActivity.runOnUiThread(() -> baseActivity.alert("Voucher Value", message, "Continue", "Review Basket",
                (dialog, which) -> listener.continueFlow(), (dialog, which) -> listener.reviewBasket(), false));
    }

    public interface ForfeitAmountListener {
        void reviewBasket();

        void continueFlow();
    }
}
