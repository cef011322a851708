package com.alnomex.logs;

/**
 * Events of how pay-my-bill was reached.
 */
public enum PayMyBillLogsType implements ILogType {
    PAY_MY_BILL_REAR_MENU,
    PAY_MY_BILL_BANNER
}
