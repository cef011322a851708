/*
 * Immutable row whose label, preformatted value string and bold flag are set once in the
 * constructor. BasketTaxSummaryRowItem extends it to carry a Tax, with TaxHelper supplying
 * currency-formatted values.
 */
package com.alnomex.basket.fragments.BasketSummaryContainer.rowadapter;

/**
 * One label and value row of the basket price summary.
 */
public class BasketPriceSummaryRowItem {
    private final String rowLabel;
    private final String rowValue;
    private final boolean bold;

    public BasketPriceSummaryRowItem(String rowLabel, String rowValue, boolean bold) {
        this.rowLabel = rowLabel;
        this.rowValue = rowValue;
        this.bold = bold;
    }

    public String getRowLabel() {
        return rowLabel;
    }

    public String getRowValue() {
        return rowValue;
    }

    public boolean isBold() {
        return bold;
    }
}
