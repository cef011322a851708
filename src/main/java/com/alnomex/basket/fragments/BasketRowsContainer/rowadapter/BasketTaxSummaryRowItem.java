/*
 * Price summary row for one tax: it is labelled with the tax's friendly name, is never bold, and
 * holds the Tax that the adapter needs for the remove and info actions.
 */
package com.alnomex.basket.fragments.BasketRowsContainer.rowadapter;

import com.ixvonor.data.Tax;

public class BasketTaxSummaryRowItem extends BasketPriceSummaryRowItem
{
    private Tax tax;

    public BasketTaxSummaryRowItem(Tax tax, String formatted_value)
    {
        super(tax.getFriendlyName(), formatted_value,false);
        setTax(tax);
    }

    public Tax getTax()
    {
        return tax;
    }

    public void setTax(Tax tax)
    {
        this.tax = tax;
    }
}
