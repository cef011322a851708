package com.ixvonor.data;

import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Visits the kinds of line a basket holds.
 */
public interface IBasketableVisitor {

    void onVisit(BasketItem pBasketItem);

    void onVisit(DaoVoucher pVoucher);

    void onVisit(RewardItem pRewardItem);

    void onVisit(GiftCard pGiftCard);

    /**
     * A line of the basket: an item, a voucher, a reward or a gift card.
     */
    interface Basketable extends Parcelable {

        String getBasketGroupName();

        long getBasketGroupId();

        BasketItem getBasketItem();

        JSONObject convertToJSON() throws JSONException;

        void onVisited(IBasketableVisitor visitor);

        int getQuantity();
    }
}
