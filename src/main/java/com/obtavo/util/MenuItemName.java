package com.obtavo.util;

/**
 * The venue menu entries that an "iOrder://menu/..." link can name (see Util.urlToMenuItemName).
 */
public enum MenuItemName {
    LATEST_OFFERS,
    ORDER_FOOD,
    ABOUT_VENUE,
    LOYALTY,
    FEEDBACK,
    PROMO
}
