package com.alnomex.logs;

/**
 * Events of the venue map and list screens (BAV: browse all venues, MAP: its map, NV: nearby venues).
 */
public enum MapLogs implements ILogType {
    BAV_ENTER_SCREEN,
    BAV_BACK_BUTTON,
    BAV_SELECT_SEARCH,
    BAV_SELECT_VENUE,
    BAV_CHANGE_COUNTRY,
    MAP_ENTER_SCREEN,
    MAP_BACK_BUTTON,
    MAP_CHANGE_COUNTRY,
    MAP_CLICK_PIN,
    MAP_SELECT_VENUE_FROM_MARKER,
    NV_ENTER_SCREEN,
    NV_BACK_BUTTON,
    NV_SELECT_VENUE,
    NV_SELECT_BROWSE_ALL_VENUE,
    NV_CLICK_PIN,
    NV_SELECT_VENUE_FROM_MARKER
}
