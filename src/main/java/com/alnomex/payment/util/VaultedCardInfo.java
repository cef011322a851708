package com.alnomex.payment.util;

/**
 * How a saved card of one brand is shown: its brand icon.
 */
public class VaultedCardInfo {
    private final int imageResource;

    public VaultedCardInfo(int imageResource) {
        this.imageResource = imageResource;
    }

    public int getImageResource() { return imageResource; }
}
