/*
 * Contract the rewards presenter uses to drive its screen: the list, verification, the empty
 * state, errors and closing.
 */
package com.alnomex.reward.mvp.view;

import com.ixvonor.data.RewardItem;
import com.alnomex.reward.RewardsListListener;

import java.util.List;

public interface RewardListView {
    void setAdapter(List<RewardItem> rewards, RewardsListListener listener);

    void updateList(List<RewardItem> rewards);

    void closeActivity();

    void openVerificationScreen(int redeemedCounter);

    void onDisplayEmptyView(String emptyTitle, String emptySubtitle, int emptyIcon);

    void showErrorDialog(String title, String message);
}
