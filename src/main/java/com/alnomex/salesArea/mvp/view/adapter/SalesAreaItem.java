/*
 * Mutable holder for one sales area row. It stores the id and display name, the preformatted
 * distance and last-ordered texts, and the raw distance, timestamp, location, ordering flags and
 * supported service modes behind them. The getters and setters only store and return fields, with
 * no checks and no derived values.
 */
package com.alnomex.salesArea.mvp.view.adapter;

import com.ixvonor.data.SalesAreaLocation;
import com.ixvonor.data.ServiceMode;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of the sales area choice.
 */
public class SalesAreaItem {

    private long mSalesAreaId;
    private String mName;
    /**
     * Preformatted text read by SalesAreaAdapter; when null, it is left out of the row's detail
     * line.
     */
    private String mDistanceText;
    /**
     * Same rule as mDistanceText. It is placed after the distance, with a separator only if a
     * distance is present.
     */
    private String mLastOrdered;
    /**
     * SalesAreaAdapter reads only mLastOrdered; this raw number plays no part in the shown
     * rendering.
     */
    private long mLastOrderedTimestamp;
    /**
     * Starts at -1, so an item whose distance was never set can be told apart from one at distance
     * 0.
     */
    private double mDistanceFromCurrentLocation = -1;
    private SalesAreaLocation mLocation;
    private boolean mCanOrder;
    private boolean mCanPlaceOrder;
    /**
     * Read by SalesAreaAdapter to dim the row and style its name; it does not stop the row from
     * being clicked.
     */
    private boolean mDisabled;
    /**
     * Starts as an empty list, so getSupportedServices returns a list until a caller passes null
     * to the setter.
     */
    private List<ServiceMode> mSupportedServices = new ArrayList<>();

    public long getSalesAreaId() {
        return mSalesAreaId;
    }

    public void setSalesAreaId(long pSalesAreaId) {
        mSalesAreaId = pSalesAreaId;
    }

    public String getName() {
        return mName;
    }

    public void setName(String pName) {
        mName = pName;
    }

    public String getDistanceText() {
        return mDistanceText;
    }

    public void setDistanceText(String pDistanceText) {
        mDistanceText = pDistanceText;
    }

    public String getLastOrdered() {
        return mLastOrdered;
    }

    public void setLastOrdered(String pLastOrdered) {
        mLastOrdered = pLastOrdered;
    }

    public long getLastOrderedTimestamp() {
        return mLastOrderedTimestamp;
    }

    public void setLastOrderedTimestamp(long pLastOrderedTimestamp) {
        mLastOrderedTimestamp = pLastOrderedTimestamp;
    }

    public double getDistanceFromCurrentLocation() {
        return mDistanceFromCurrentLocation;
    }

    public void setDistanceFromCurrentLocation(double pDistance) {
        mDistanceFromCurrentLocation = pDistance;
    }

    public SalesAreaLocation getLocation() {
        return mLocation;
    }

    public void setLocation(SalesAreaLocation pLocation) {
        mLocation = pLocation;
    }

    public boolean isCanOrder() {
        return mCanOrder;
    }

    public void setCanOrder(boolean pCanOrder) {
        mCanOrder = pCanOrder;
    }

    public boolean isCanPlaceOrder() {
        return mCanPlaceOrder;
    }

    public void setCanPlaceOrder(boolean pCanPlaceOrder) {
        mCanPlaceOrder = pCanPlaceOrder;
    }

    public boolean isDisabled() {
        return mDisabled;
    }

    public void setDisabled(boolean pDisabled) {
        mDisabled = pDisabled;
    }

    public List<ServiceMode> getSupportedServices() {
        return mSupportedServices;
    }

    /**
     * Stores the given list itself rather than a copy, so later changes the caller makes to it
     * show through the getter.
     */
    public void setSupportedServices(List<ServiceMode> pSupportedServices) {
        mSupportedServices = pSupportedServices;
    }
}
