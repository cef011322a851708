package com.alnomex.logs;

/**
 * Events of how the screens are used: list or map, the rear menu and its entries, menu courses.
 */
public enum ScreenUsageLogs implements ILogType {
    SELECT_LIST,
    SELECT_MAP,
    SELECT_HAMBURGER,
    MENU_SELECT_COURSE,
    REAR_MENU_HOME,
    REAR_MENU_PROFILE,
    REAR_MENU_LOYALTY_CARD,
    REAR_MENU_FAVOURITES,
    REAR_MENU_ORDERS,
    REAR_MENU_PAYMENT_METHODS,
    REAR_MENU_NEARBY,
    REAR_MENU_VENUES,
    REAR_MENU_ABOUT_APP,
    REAR_MENU_SETTINGS,
    REAR_MENU_VENUE_LINK
}
