package com.alnomex.logs;

/**
 * Events of charging an order to a hotel room.
 */
public enum ChargeToRoomLogsType implements ILogType {
    TAP_CHARGE_TO_ROOM_BUTTON
}
