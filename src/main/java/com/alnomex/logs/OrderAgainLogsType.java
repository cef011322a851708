package com.alnomex.logs;

/**
 * Events of the order-again menu group.
 */
public enum OrderAgainLogsType implements ILogType {
    ORDER_AGAIN_DISPLAY,
    ORDER_AGAIN_ADD_PRODUCT
}
