package com.alnomex.basket.fragments.BasketSummaryContainer.rowadapter;

import com.ixvonor.data.Tax;

/**
 * A summary row for one tax, labelled with its friendly name and never bold.
 */
public class BasketTaxSummaryRowItem extends BasketPriceSummaryRowItem {
    private final Tax tax;

    public BasketTaxSummaryRowItem(Tax tax, String formattedValue) {
        super(tax.getFriendlyName(), formattedValue, false);
        this.tax = tax;
    }

    public Tax getTax() {
        return tax;
    }
}
