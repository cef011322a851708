/*
 * Fetches the saved cards for the signed-in user's email at the current venue and replaces the
 * basket state's vaulted card list with them on the main thread. Guests are skipped, and a JSON
 * failure while building the request only prints its stack trace.
 */
package com.alnomex.basket.mvp;

import com.ixvonor.api.callback.GetCardsCallback;
import com.ixvonor.api.iOrderClient;
import com.ixvonor.api.response.ApiResponse;
import com.ixvonor.data.DaoVaultedCard;
import com.obtavo.model.Accessor;
import com.obtavo.txdvenues.BaseActivity;
import com.alnomex.basket.flow.BasketStateObject;

import java.util.List;

import org.json.JSONException;

/**
 * Payment preparation for the basket screen.
 */
public class PaymentHelper {

    /**
     * A signed-in user's saved cards are fetched into the state's vaulted card list, which the
     * payment step hands to the payment sheet.
     */
    public static void getVaultedCards(final BasketStateObject basketStateObject, BaseActivity baseActivity) {
        // For a guest nothing is requested, and the list keeps its contents.
        if (!Accessor.getCurrent().getPreferences().getIsSignedIn()) {
            return;
        }
        try {
            baseActivity.getTXDApplication().getIOrderClient().getCards(Accessor.getCurrent().getPreferences().getEmailAddress(),
                    Accessor.getCurrent().getCurrentVenueId(), new GetCardsCallback() {
                        @Override
                        public void onRequestResult(iOrderClient pClient, ApiResponse pResponse, List<DaoVaultedCard> pResult) {
                            // The list is changed on the main thread; clear before addAll makes
                            // the reply replace the earlier cards rather than add to them.
                            baseActivity.runOnUiThread(() -> {
                                basketStateObject.getVaultedCardList().clear();
                                basketStateObject.getVaultedCardList().addAll(pResult);
                            });
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
