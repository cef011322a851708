/*
 * Immutable record of one add-to-basket action: the product and portion names, the portion id and
 * how many were added. It is passed to the style helper to build the confirmation text.
 */
package com.alnomex.portiondialog;

/**
 * What was just added to the basket, for the confirmation shown afterwards.
 */
public class BasketItemAdded {

    private final String mProductName;
    private final String mPortionName;
    private final int mPortionId;
    private final int mAddedQuantity;

    /**
     * Values are stored as given; nothing is checked or copied.
     */
    public BasketItemAdded(String pProductName, String pPortionName, int pPortionId, int pAddedQuantity) {
        mProductName = pProductName;
        mPortionName = pPortionName;
        mPortionId = pPortionId;
        mAddedQuantity = pAddedQuantity;
    }

    public String getProductName() {
        return mProductName;
    }

    public String getPortionName() {
        return mPortionName;
    }

    public int getPortionId() {
        return mPortionId;
    }

    public int getAddedQuantity() {
        return mAddedQuantity;
    }
}
