/*
 * Reads the current venue's sales areas from the database and turns each one into a display row
 * with its ordering flags. Each row gets the service modes joined to that area and its distance
 * from the current location. Without a current venue it returns an empty list.
 */
package com.alnomex.salesArea.mvp.interactor;

import com.ixvonor.data.AztecSalesArea;
import com.ixvonor.data.DaoSession;
import com.ixvonor.data.JoinSalesAreaServiceMode;
import com.ixvonor.data.JoinSalesAreaServiceModeDao;
import com.ixvonor.data.ServiceMode;
import com.ixvonor.data.Venue;
import com.obtavo.model.Accessor;
import com.alnomex.salesArea.SalesAreaHelper;
import com.alnomex.salesArea.mvp.view.adapter.SalesAreaItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the sales area rows of the current venue from the database.
 */
public class SalesAreaSelectionInteractorImpl {

    public List<SalesAreaItem> getSalesAreaItems() {
        List<SalesAreaItem> lItems = new ArrayList<>();
        Venue lVenue = Accessor.getCurrent().getCurrentVenue();
        if (lVenue == null) {
            return lItems;
        }
        DaoSession lSession = Accessor.getCurrent().getDaoSession();
        // The venue is attached to the session so its sales area list can be loaded through it.
        lVenue.__setDaoSession(lSession);
        for (AztecSalesArea lSalesArea : lVenue.getSalesAreas()) {
            SalesAreaItem lItem = SalesAreaHelper.getSalesAreaItem(lSalesArea);
            lItem.setSalesAreaId(lSalesArea.getId());
            lItem.setCanOrder(lSalesArea.getCanOrder());
            lItem.setCanPlaceOrder(lSalesArea.getCanPlaceOrder());
            List<ServiceMode> lServices = new ArrayList<>();
            // Service modes come through the join table by sales area id. Join rows whose mode is
            // no longer stored are skipped rather than added as null.
            for (JoinSalesAreaServiceMode lJoin : lSession.getJoinSalesAreaServiceModeDao().queryBuilder()
                    .where(JoinSalesAreaServiceModeDao.Properties.SalesAreaId.eq(lSalesArea.getId())).list()) {
                ServiceMode lMode = lSession.getServiceModeDao().load(lJoin.getServiceMode());
                if (lMode != null) {
                    lServices.add(lMode);
                }
            }
            lItem.setSupportedServices(lServices);
            // The distance comes from the row's location as built by the helper above.
            lItem.setDistanceFromCurrentLocation(SalesAreaHelper.getDistance(lItem.getLocation()));
            lItems.add(lItem);
        }
        return lItems;
    }
}
