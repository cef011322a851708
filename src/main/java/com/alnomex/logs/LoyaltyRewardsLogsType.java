package com.alnomex.logs;

/**
 * Events of the loyalty rewards list.
 */
public enum LoyaltyRewardsLogsType implements ILogType {
    LOYALTY_REWARDS_X_BUTTON_TAPPED,
    LOYALTY_REWARDS_LIST_NON_EMPTY_VIEW,
    LOYALTY_REWARDS_LIST_EMPTY_VIEW
}
