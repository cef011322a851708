/*
 * Credits a reward item and quantity to the current venue's loyalty site through the client taken
 * from the activity's application. Every outcome reaches the CallListener together with the same
 * reward and quantity that were passed in, including a JSONException while building the request.
 * The listener can therefore match each reply to its request.
 */
package com.alnomex.calls.rewards;

import com.ixvonor.api.APIErrorHandler;
import com.ixvonor.api.callback.CreditRewardsCallback;
import com.ixvonor.api.iOrderClient;
import com.ixvonor.api.response.ApiError;
import com.ixvonor.api.response.ApiResponse;
import com.ixvonor.data.RewardItem;
import com.obtavo.model.Accessor;
import com.obtavo.txdvenues.BaseActivity;
import com.alnomex.calls.CallListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Credits redeemed rewards back to the user's loyalty account (creditLoyaltySiteReward).
 */
public class CreditRewardCall {

    /**
     * The quantity is sent to the server and also echoed back to the listener unchanged on every
     * path.
     */
    public static void creditReward(final CallListener listener, final RewardItem rewardItem, final int quantity, BaseActivity baseActivity) {
        try {
            baseActivity.getTXDApplication().getIOrderClient().creditRewards(Accessor.getCurrent().getCurrentVenueId(), rewardItem, quantity, new CreditRewardsCallback() {
                @Override
                public void onRequestResult(iOrderClient pClient, ApiResponse pResponse, Boolean pResult) {
                    listener.success(rewardItem, quantity);
                }

                @Override
                public void onRequestFailed(JSONObject pJson, ApiError pError) {
                    listener.onError(pError, rewardItem, quantity);
                }
            });
        } catch (JSONException e) {
            listener.onError(new ApiError(APIErrorHandler.API_ERROR_ENCODING_JSON, "Error", e.getMessage()), rewardItem, quantity);
        }
    }
}
