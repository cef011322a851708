/*
 * Server work for the basket screen. checkBasket answers with the checked basketables, an ApiError
 * or a JSON failure; getRewards answers with reward items or an ApiError. CheckBasketCall wraps
 * checkBasket and moves successes and ApiErrors onto the main thread.
 */
package com.alnomex.basketscreen.mvp.interactor;

import com.ixvonor.api.response.ApiError;
import com.ixvonor.data.IBasketableVisitor;
import com.ixvonor.data.RewardItem;
import com.obtavo.txdvenues.BaseActivity;

import java.util.List;

public interface BasketInteractor {
    void checkBasket(CheckBasketCallback checkBasketCallback, BaseActivity activity);

    void getRewards(RewardsCallback rewardsCallback, BaseActivity activity);

    interface CheckBasketCallback {
        void checkBasketSuccess(List<IBasketableVisitor.Basketable> basketables);

        void onError(ApiError apiError);

        void onJsonError();
    }

    interface RewardsCallback {
        void getRewardsSuccess(List<RewardItem> rewardItems);

        void onError(ApiError apiError);
    }
}
