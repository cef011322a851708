/*
 * Builds RecyclerView adapters for a list of rewards. getElements keeps only the rewards flagged
 * for display and wraps each in a HeterogeneousAdapter element; binding that element fills the row
 * and wires its add button to the listener. buildAdapter uses the list given to the constructor.
 * updateData builds from a new list without replacing the stored one, so a later buildAdapter
 * still shows the original rewards.
 */
package com.alnomex.loyalty.rewards.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alnomex.reward.RewardsListListener;
import com.alnomex.stylehelper.StyleHelper;
import com.alnomex.stylehelper.StyleHelperEnum;
import com.ixvonor.adapter.HeterogeneousAdapter;
import com.ixvonor.data.RewardItem;
import com.obtavo.txdvenues.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The rewards list: one row per reward the user may see, each with its name, description,
 * availability and a button that adds it to the basket.
 */
public class RewardsListAdapterBuilder {

    private final Activity activity;
    private final List<RewardItem> rewards;
    private final RewardsListListener listener;

    public RewardsListAdapterBuilder(Activity activity, List<RewardItem> rewards, RewardsListListener listener) {
        this.activity = activity;
        this.rewards = rewards;
        this.listener = listener;
    }

    /**
     * Always returns an adapter, even one with no rows, unlike updateData.
     */
    public RecyclerView.Adapter buildAdapter() {
        return new HeterogeneousAdapter<>(getElements(rewards));
    }

    /** A new adapter for the rewards, or null when none is to be shown. */
    public HeterogeneousAdapter updateData(List<RewardItem> newRewards) {
        List<HeterogeneousAdapter.Element> elements = getElements(newRewards);
        // Null here, also for a null list or one with no reward flagged for display, tells the
        // caller there is nothing to show.
        return elements.isEmpty() ? null : new HeterogeneousAdapter<>(elements);
    }

    private List<HeterogeneousAdapter.Element> getElements(List<RewardItem> items) {
        List<HeterogeneousAdapter.Element> elements = new ArrayList<>();
        if (items == null) {
            return elements;
        }
        for (RewardItem reward : items) {
            if (reward.getDisplayReward()) {
                elements.add(getRow(reward));
            }
        }
        return elements;
    }

    private HeterogeneousAdapter.Element getRow(RewardItem reward) {
        return new HeterogeneousAdapter.Element() {
            @Override
            public int getResourceId() {
                return R.layout.listitem_reward;
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder) {
                TextView name = holder.itemView.findViewById(R.id.tv_reward_name);
                TextView description = holder.itemView.findViewById(R.id.tv_reward_description);
                TextView availability = holder.itemView.findViewById(R.id.tv_reward_availability);
                Button add = holder.itemView.findViewById(R.id.btn_reward_add);
                name.setText(reward.getRewardName());
                description.setText(reward.getRewardDescription());
                // Hidden when null or empty, so a row without a description leaves no blank line.
                description.setVisibility(reward.getRewardDescription() == null || reward.getRewardDescription().isEmpty() ? View.GONE : View.VISIBLE);
                // Unlimited rewards show no date; any other reward shows getAvailableToDate as it
                // comes.
                availability.setText(reward.getIsUnlimited() ? "Unlimited" : "Available until " + reward.getAvailableToDate());
                StyleHelper.getInstance().style(StyleHelperEnum.ENUM.TABLE_VIEW).setStyledTableViewPrimaryText(name, false);
                StyleHelper.getInstance().style(StyleHelperEnum.ENUM.BUTTON).setStyledButton(add, true);
                // Set again on every bind, so a recycled row always reports the reward it now
                // shows, with 1 as the second argument.
                add.setOnClickListener(v -> listener.onRewardSelected(reward, 1));
            }
        };
    }
}
