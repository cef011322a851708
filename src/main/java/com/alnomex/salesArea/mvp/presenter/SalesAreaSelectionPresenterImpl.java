/*
 * Drives the sales area choice. onLoad filters the venue's rows by the current ordering mode's id.
 * With none left it shows an empty state; otherwise it sets friendly distances and orders the rows
 * before handing them to the view. A pick saves the sales area id in preferences, redirects for
 * the ordering mode and closes the screen. A disabled area first asks the user, through a browse
 * dialog, before going on.
 */
package com.alnomex.salesArea.mvp.presenter;

import android.content.DialogInterface;

import com.obtavo.model.Accessor;
import com.obtavo.txdvenues.BaseActivity;
import com.alnomex.salesArea.SalesAreaHelper;
import com.alnomex.salesArea.mvp.interactor.SalesAreaSelectionInteractorImpl;
import com.alnomex.salesArea.mvp.view.SalesAreaSelectionView;
import com.alnomex.salesArea.mvp.view.adapter.SalesAreaItem;
import com.alnomex.stylehelper.StyleHelperStyleKeys;
import com.alnomex.util.dialogs.BrowseDialogHelper;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Lists the current venue's sales areas offering the chosen ordering mode, most recently ordered
 * from first, then nearest first; the chosen one becomes current and ordering goes on.
 */
public class SalesAreaSelectionPresenterImpl {

    private final SalesAreaSelectionView mView;
    private final BaseActivity mActivity;

    public SalesAreaSelectionPresenterImpl(SalesAreaSelectionView pView, BaseActivity pActivity) {
        mView = pView;
        mActivity = pActivity;
    }

    public void onLoad() {
        // Rows come fresh from the database on every load, then are filtered by the current
        // ordering mode's id.
        List<SalesAreaItem> lItems = SalesAreaHelper.getSalesAreaToDisplay(new SalesAreaSelectionInteractorImpl().getSalesAreaItems(),
                Accessor.getCurrent().getOrderingMode().getId());
        // With nothing left after filtering, only the empty state is shown and no list is built.
        if (lItems.isEmpty()) {
            mView.showEmptyView("Feature Unavailable", String.format("There is no %s available for this ordering mode.",
                    StyleHelperStyleKeys.Companion.getSalesAreaPhrase()));
            return;
        }
        SalesAreaHelper.setDistanceFriendlyName(lItems, Accessor.getCurrent().getCurrentVenue());
        // Called before the sort, which orders rows by their last-ordered timestamps.
        SalesAreaHelper.getSalesAreaRecentlyOrdered(lItems);
        Collections.sort(lItems, new Comparator<SalesAreaItem>() {
            @Override
            public int compare(SalesAreaItem a, SalesAreaItem b) {
                // The larger timestamp sorts first. For example, a row ordered at 200 comes before
                // one ordered at 100. Rows with equal timestamps, such as two never ordered from,
                // fall back to nearest first: 0.4 comes before 1.2.
                if (a.getLastOrderedTimestamp() != b.getLastOrderedTimestamp()) {
                    return Long.compare(b.getLastOrderedTimestamp(), a.getLastOrderedTimestamp());
                }
                return Double.compare(a.getDistanceFromCurrentLocation(), b.getDistanceFromCurrentLocation());
            }
        });
        mView.showSalesAreas(SalesAreaHelper.getSalesAreaTitle(), SalesAreaHelper.getSalesAreaSubtitle(), lItems);
    }

    /**
     * A sales area that cannot take orders now is offered for browsing only.
     */
    public void onSalesAreaSelected(final SalesAreaItem pItem) {
        // A disabled area is chosen only if the user accepts the browse dialog; dismissing it
        // leaves the screen as it is.
        if (pItem.isDisabled()) {
            BrowseDialogHelper.showBrowseDialog(mActivity, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    choose(pItem);
                }
            });
        } else {
            choose(pItem);
        }
    }

    private void choose(SalesAreaItem pItem) {
        // The id is saved before the redirect, so the next screen reads the new sales area.
        Accessor.getCurrent().getPreferences().setSalesAreaId(pItem.getSalesAreaId());
        SalesAreaHelper.redirectFromSalesArea(mActivity, Accessor.getCurrent().getOrderingMode());
        mView.close();
    }
}
