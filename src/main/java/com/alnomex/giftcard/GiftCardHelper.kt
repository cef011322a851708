/*
 * Keeps the gift cards redeemed against the current basket in step with the server and the local
 * database. creditGiftCard asks the order client to credit one card's transaction back at the
 * current venue and reports the result to a CallListener with a quantity of 1. creditAllGiftCards
 * runs it for every card in the basket and, on each success, posts removeGiftCardFromDB to the
 * main thread, which takes the card off the basket's list and deletes its row.
 * removeAllGiftCardFromDB clears every card of the basket at once, and getGiftCardItemFromJson
 * builds an unsaved card from an order line.
 */
package com.alnomex.giftcard

import android.os.Handler
import android.os.Looper
import com.ixvonor.api.APIErrorHandler
import com.ixvonor.api.callback.CreditGiftCardCallback
import com.ixvonor.api.iOrderClient
import com.ixvonor.api.response.ApiError
import com.ixvonor.api.response.ApiResponse
import com.ixvonor.data.GiftCard
import com.ixvonor.data.GiftCardDao
import com.obtavo.model.Accessor
import com.alnomex.calls.CallListener
import org.json.JSONException
import org.json.JSONObject

/**
 * Gift cards redeemed into the basket: crediting them back to the card and removing them.
 */
object GiftCardHelper {

    /**
     * -873 and -876 reject a basket whose gift cards redeem more than its items cost.
     */
    fun isHigherBalanceThanRedeemError(apiError: ApiError?): Boolean {
        if (apiError == null || (apiError.httpCode != APIErrorHandler.API_ERROR_GIFT_CARD_REDEMPTION_HIGHER_THAN_BASKET && apiError.httpCode != APIErrorHandler.API_ERROR_GIFT_CARD_REDEMPTION_BALANCE_ZERO)) return false
        // With no current basket the sums cannot be compared, so the answer is false.
        val basket = Accessor.getCurrent().currentBasket ?: return false
        // Example: cards of 10.0 and 15.0 against a basket costing 20 sum to 25.0 > 20.0, giving
        // true; if they summed to at most the cost, either error code would give false.
        return basket.giftCards.sumOf { it.amount } > basket.basketCost.toDouble()
    }

    fun creditGiftCard(listener: CallListener, client: iOrderClient<*>, giftCard: GiftCard) {
        // A JSONException from building the request goes to the same listener as a server failure,
        // under the JSON-encoding error code, so callers see a single error path.
        try {
            client.creditGiftCard(giftCard.loyaltyCode, giftCard.transactionId, Accessor.getCurrent().currentVenueId,
                object : CreditGiftCardCallback() {
                    override fun onRequestResult(pClient: iOrderClient<*>?, pResponse: ApiResponse<*>?, pResult: Boolean?) {
                        listener.success(giftCard, 1)
                    }

                    override fun onRequestFailed(pJson: JSONObject?, pError: ApiError?) {
                        listener.onError(pError, giftCard, 1)
                    }
                })
        } catch (e: JSONException) {
            listener.onError(ApiError(APIErrorHandler.API_ERROR_ENCODING_JSON, "Error", e.message), giftCard, 1)
        }
    }

    /**
     * Every gift card of the current basket is credited back; each one is removed once the server
     * has credited it.
     */
    fun creditAllGiftCards(client: iOrderClient<*>) {
        val basket = Accessor.getCurrent().currentBasket ?: return
        val listener = object : CallListener {
            override fun success(basketable: com.ixvonor.data.IBasketableVisitor.Basketable, quantity: Int) {
                // The removal is posted to the main looper, so the basket list and the DAO change
                // on the main thread whatever thread runs the callback.
                Handler(Looper.getMainLooper()).post { removeGiftCardFromDB(basketable as GiftCard) }
            }

            override fun onError(apiError: ApiError?, basketable: com.ixvonor.data.IBasketableVisitor.Basketable, quantity: Int) {
            }
        }
        // Each success removes a card from basket.giftCards, so a copy is iterated to keep the
        // loop unaffected by those removals.
        for (giftCard in ArrayList(basket.giftCards)) {
            creditGiftCard(listener, client, giftCard)
        }
    }

    fun removeGiftCardFromDB(giftCard: GiftCard) {
        Accessor.getCurrent().currentBasket?.giftCards?.remove(giftCard)
        Accessor.getCurrent().daoSession.giftCardDao.delete(giftCard)
    }

    fun removeAllGiftCardFromDB() {
        val basket = Accessor.getCurrent().currentBasket ?: return
        // All of the basket's rows go in one delete statement, without detaching loaded entities;
        // resetGiftCards then drops the basket's cached list so it is read again.
        Accessor.getCurrent().daoSession.giftCardDao.queryBuilder()
            .where(GiftCardDao.Properties.BasketId.eq(basket.id))
            .buildDelete().executeDeleteWithoutDetachingEntities()
        basket.resetGiftCards()
    }

    /**
     * A gift card line of an order: the card number, the debit transaction and the amount taken.
     */
    fun getGiftCardItemFromJson(json: JSONObject): GiftCard {
        val giftCard = GiftCard()
        giftCard.loyaltyCode = json.optString("loyaltyCode")
        giftCard.transactionId = json.optString("transactionId")
        // A missing amount becomes 0.0, and optString turns missing keys into empty strings rather
        // than null.
        giftCard.amount = json.optDouble("amount", 0.0)
        return giftCard
    }
}
