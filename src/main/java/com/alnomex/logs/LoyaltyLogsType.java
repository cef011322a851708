package com.alnomex.logs;

/**
 * Events of loyalty.
 */
public enum LoyaltyLogsType implements ILogType {
    LOYALTY_SUCCESSFUL_PAYMENT
}
