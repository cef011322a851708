/*
 * Summary view contract: receives the price summary row adapter and an int visibility for the
 * summary.
 */
package com.alnomex.basket.fragments.BasketSummaryContainer.mvp.view;

import com.alnomex.basket.fragments.BasketSummaryContainer.rowadapter.BasketPriceSummaryRowAdapter;

public interface BasketSummaryView {
    void setPrizeSummaryAdapter(BasketPriceSummaryRowAdapter basketPriceSummaryRowAdapter);

    void setBasketSummaryVisibility(int visibility);
}
