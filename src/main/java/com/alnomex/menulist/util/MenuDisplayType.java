package com.alnomex.menulist.util;

/**
 * How a sales area's menus are shown: none to show, one opened at once, or a list.
 */
public enum MenuDisplayType {
    NO_MENU, SINGLE_MENU, MENU_LIST;

    public static MenuDisplayType forMenuCount(int pCount) {
        return pCount == 0 ? NO_MENU : pCount == 1 ? SINGLE_MENU : MENU_LIST;
    }
}
