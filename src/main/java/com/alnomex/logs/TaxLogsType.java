package com.alnomex.logs;

/**
 * Events of the basket's service charge.
 */
public enum TaxLogsType implements ILogType {
    SERVICECHARGE_REMOVE_BUTTON_CLICKED,
    SERVICECHARGE_CONFIRM_REMOVE_BUTTON_CLICKED
}
