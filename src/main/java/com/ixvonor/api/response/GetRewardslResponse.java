/*
 * Wraps the list of reward items; the same list reference is stored and returned.
 */
package com.ixvonor.api.response;

import com.ixvonor.data.RewardItem;

import java.util.List;

public final class GetRewardslResponse
{
    private final List<RewardItem> mRewardItemList;

    public GetRewardslResponse(final List<RewardItem> pRewardItemList)
    {
        mRewardItemList = pRewardItemList;
    }

    public final List<RewardItem> getRewardItemList()
    {
        return mRewardItemList;
    }
}
