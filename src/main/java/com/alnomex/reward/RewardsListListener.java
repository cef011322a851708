package com.alnomex.reward;

import com.ixvonor.data.RewardItem;

/**
 * Told by the rewards list when the user adds a reward to the basket.
 */
public interface RewardsListListener {
    void onRewardSelected(RewardItem rewardItem, int quantity);
}
