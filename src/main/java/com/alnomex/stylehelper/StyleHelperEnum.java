package com.alnomex.stylehelper;

/**
 * The styling areas named in StyleHelper.style(...).
 */
public class StyleHelperEnum {
    public enum ENUM { BUTTON, EMPTY_VIEW, MENU_ROW, REAR_MENU, TABLE_VIEW, TOOLBAR, TYPOGRAPHY, WIDGET }
}
