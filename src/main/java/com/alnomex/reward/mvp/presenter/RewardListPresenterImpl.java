/*
 * Presenter for the rewards list. On creation it gives the view a shared list, then fills that
 * list from the basket interactor. When a reward is chosen it checks for a stored loyalty code.
 * Without one, it stores the reward and quantity in pending fields and opens verification.
 * onActivityResult then completes the redemption when verification succeeds. Redemption debits the
 * reward on the server under a fresh transaction id. Only after that succeeds is a copy added to
 * the basket and saved, and the screen closed.
 */
package com.alnomex.reward.mvp.presenter;

import android.app.Activity;
import android.app.ProgressDialog;

import com.ixvonor.api.callback.DebitRewardsCallback;
import com.ixvonor.api.iOrderClient;
import com.ixvonor.api.response.ApiError;
import com.ixvonor.api.response.ApiResponse;
import com.ixvonor.data.Basket;
import com.ixvonor.data.RewardItem;
import com.obtavo.model.Accessor;
import com.obtavo.txdvenues.BaseActivity;
import com.obtavo.txdvenues.R;
import com.alnomex.basket.mvp.BasketHelper;
import com.alnomex.basketscreen.mvp.interactor.BasketInteractor;
import com.alnomex.basketscreen.mvp.interactor.BasketInteractorImpl;
import com.alnomex.reward.RewardsListListener;
import com.alnomex.reward.mvp.view.RewardListView;
import com.alnomex.stylehelper.StyleHelperStyleKeys;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the user's rewards and redeems the chosen one into the basket. A user without a verified
 * loyalty card verifies it first; the redemption then goes on from onActivityResult.
 */
public class RewardListPresenterImpl implements RewardListPresenter, RewardsListListener {

    private final RewardListView view;
    private final BaseActivity baseActivity;
    /**
     * The same list instance is handed to the view's adapter and then refilled in place, so
     * updates reach the adapter without a new list.
     */
    private final List<RewardItem> rewards = new ArrayList<>();
    /**
     * Set only while verification is open; cleared as soon as the result arrives so a repeated
     * result cannot redeem twice.
     */
    private RewardItem pendingReward;
    private int pendingQuantity;

    public RewardListPresenterImpl(RewardListView view, BaseActivity baseActivity) {
        this.view = view;
        this.baseActivity = baseActivity;
        // The adapter is set before loading starts, so the first updateList acts on a list the
        // view already holds.
        view.setAdapter(rewards, this);
        loadRewards();
    }

    private void loadRewards() {
        new BasketInteractorImpl().getRewards(new BasketInteractor.RewardsCallback() {
            @Override
            public void getRewardsSuccess(List<RewardItem> rewardItems) {
                // The callback can arrive off the main thread, so the list is changed and redrawn
                // on the UI thread.
                baseActivity.runOnUiThread(() -> {
                    rewards.clear();
                    rewards.addAll(rewardItems);
                    view.updateList(rewards);
                });
            }

            @Override
            public void onError(ApiError apiError) {
                baseActivity.runOnUiThread(() -> view.onDisplayEmptyView(apiError.getTitle(), apiError.getMessage(), R.drawable.empty_error_black));
            }
        }, baseActivity);
    }

    @Override
    public void onRewardSelected(RewardItem rewardItem, int quantity) {
        String loyaltyCode = Accessor.getCurrent().getLoyaltyCode();
        // A null or empty loyalty code means the card is not verified, so the choice is kept and
        // verification opens first.
        if (loyaltyCode == null || loyaltyCode.isEmpty()) {
            pendingReward = rewardItem;
            pendingQuantity = quantity;
            view.openVerificationScreen(quantity);
        } else {
            redeemReward(rewardItem, quantity);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Activity activity) {
        // The request code is not checked. Any OK result while a reward is pending completes it,
        // and a cancelled result leaves the reward pending.
        if (resultCode == Activity.RESULT_OK && pendingReward != null) {
            RewardItem rewardItem = pendingReward;
            pendingReward = null;
            redeemReward(rewardItem, pendingQuantity);
        }
    }

    /**
     * Debits the reward under a new transaction id; that id credits it back when it leaves the
     * basket.
     */
    private void redeemReward(final RewardItem rewardItem, final int quantity) {
        // A new id for each redemption; the basket copy keeps it so the debit can later be matched
        // and credited back.
        final String transactionId = UUID.randomUUID().toString();
        final ProgressDialog progressDialog = baseActivity.showProgressPrompt("Adding " + StyleHelperStyleKeys.Companion.getLoyaltyRewardPhrase().toLowerCase() + "...");
        try {
            baseActivity.getTXDApplication().getIOrderClient().debitRewards(Accessor.getCurrent().getCurrentVenueId(), rewardItem, transactionId, quantity, new DebitRewardsCallback() {
                @Override
                public void onRequestResult(iOrderClient pClient, ApiResponse pResponse, RewardItem pResult) {
                    baseActivity.runOnUiThread(() -> {
                        progressDialog.dismiss();
                        // The reward enters the basket only after the server confirms the debit;
                        // on failure the basket is unchanged.
                        addRewardToBasket(rewardItem, transactionId, quantity);
                        view.closeActivity();
                    });
                }

                @Override
                public void onRequestFailed(JSONObject pJson, ApiError pError) {
                    baseActivity.runOnUiThread(() -> {
                        progressDialog.dismiss();
                        view.showErrorDialog(pError.getTitle(), pError.getMessage());
                    });
                }
            });
        } catch (JSONException e) {
            progressDialog.dismiss();
            view.showErrorDialog("Error", e.getMessage());
        }
    }

    private void addRewardToBasket(RewardItem rewardItem, String transactionId, int quantity) {
        Basket basket = Accessor.getCurrent().getCurrentBasket();
        // A copy is stored, so the list item shown on screen is not changed.
        RewardItem redeemed = new RewardItem(rewardItem);
        redeemed.setTransactionId(transactionId);
        redeemed.setQuantity(quantity);
        redeemed.setBasketId(basket.getId());
        redeemed.setSelected(true);
        // Added to the in-memory basket list and saved to the database, so both stay in step
        // without a reload.
        basket.getRewards().add(redeemed);
        Accessor.getCurrent().getDaoSession().getRewardItemDao().insertOrReplace(redeemed);
        // The basket has changed, so a check made before no longer stands.
        BasketHelper.onClearBasketResponse();
    }
}
