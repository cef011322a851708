/*
 * Contract for the screen that lists sales areas to choose from, shows an empty state instead, or
 * closes itself.
 */
package com.alnomex.salesArea.mvp.view;

import com.alnomex.salesArea.mvp.view.adapter.SalesAreaItem;

import java.util.List;

public interface SalesAreaSelectionView {
    void showSalesAreas(String pTitle, String pSubtitle, List<SalesAreaItem> pSalesAreaItems);

    void showEmptyView(String pTitle, String pMessage);

    void close();
}
