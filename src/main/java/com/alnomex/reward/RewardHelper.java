/*
 * Static helpers for loyalty rewards held in the current basket: the heading text, lookup by id,
 * removing every reward, a notice when rewards are removed, and building a reward from an order
 * line's JSON.
 */
package com.alnomex.reward;

import android.content.DialogInterface;

import com.ixvonor.data.Basket;
import com.ixvonor.data.RewardItem;
import com.obtavo.model.Accessor;
import com.obtavo.txdvenues.BaseActivity;
import com.alnomex.stylehelper.StyleHelperStyleKeys;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loyalty rewards redeemed into the basket.
 */
public class RewardHelper {

    /**
     * The heading comes from the style keys, so it follows the app's own name for rewards.
     */
    public static String getAddRewardTitleText() {
        return StyleHelperStyleKeys.Companion.getLoyaltyRewardsTitle();
    }

    /**
     * The reward of the current basket with this id, or null.
     */
    public static RewardItem getRewardObject(long id) {
        // Scans the basket's rewards in order and returns the first one whose id matches; with no
        // current basket the result is null.
        Basket basket = Accessor.getCurrent().getCurrentBasket();
        if (basket != null) {
            for (RewardItem rewardItem : basket.getRewards()) {
                if (rewardItem.getId() == id) {
                    return rewardItem;
                }
            }
        }
        return null;
    }

    /**
     * Drops every stored reward, and the current basket's list with them.
     */
    public static void removeAllRewards() {
        // Deletes every row in the reward table, not just the current basket's rows. The basket's
        // cached list is then reset so it does not keep deleted rewards.
        Accessor.getCurrent().getDaoSession().getRewardItemDao().deleteAll();
        if (Accessor.getCurrent().getCurrentBasket() != null) {
            Accessor.getCurrent().getCurrentBasket().resetRewards();
        }
    }

    public static void removeAllRewardForUnsupportedRedeem(DialogInterface.OnClickListener onClickListener, BaseActivity baseActivity) {
        String phrase = StyleHelperStyleKeys.Companion.getPluralLoyaltyRewardPhrase();
        // The alert is posted to the UI thread, so this may be called from a background callback.
        // The style phrase is lowercased inside the sentence.
        baseActivity.runOnUiThread(() -> baseActivity.alert(phrase + " Unavailable",
                String.format("Redeeming %s is not supported here at the moment, so they have been removed from your basket.", phrase.toLowerCase()),
                "OK", onClickListener, false));
    }

    /**
     * An order line carrying loyaltyTransactionId: the redeemed reward.
     */
    public static RewardItem getRewardItemFromJson(JSONObject json) throws JSONException {
        RewardItem rewardItem = new RewardItem();
        // The transaction id is required: getString throws JSONException when it is missing. The
        // other fields fall back to defaults, for example a quantity of 1 and a price of 0.
        rewardItem.setTransactionId(json.getString("loyaltyTransactionId"));
        rewardItem.setRewardName(json.optString("displayName"));
        rewardItem.setQuantity(json.optInt("quantity", 1));
        rewardItem.setItemPrice(json.optDouble("price", 0));
        // Rewards built from an order come back already selected.
        rewardItem.setSelected(true);
        return rewardItem;
    }
}
