/*
 * Each constant bundles the title, message, optional button text and drawable resource of one
 * empty view. The texts are fixed English strings.
 */
package com.alnomex.util;

import com.obtavo.txdvenues.R;

/**
 * The texts and icon of the app's fixed empty views.
 */
public enum EmptyViewText {
    /**
     * The button text is null, so getButtonText returns null for the empty basket.
     */
    EMPTY_BASKET("Your basket is empty", "Add something from our menus and it will appear here.", null, R.drawable.empty_basket_black);

    private final String mTitle;
    private final String mMessage;
    private final String mButtonText;
    private final int mIcon;

    EmptyViewText(final String pTitle, final String pMessage, final String pButtonText, final int pIcon) {
        mTitle = pTitle;
        mMessage = pMessage;
        mButtonText = pButtonText;
        mIcon = pIcon;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getMessage() {
        return mMessage;
    }

    public String getButtonText() {
        return mButtonText;
    }

    public int getIcon() {
        return mIcon;
    }
}
