/*
 * Holds the priced basket's id, its lines and two totals, all fixed at construction.
 */
package com.ixvonor.api.response;

import com.ixvonor.data.IBasketableVisitor;

import java.util.List;

/**
 * The basket as the server priced it: its lines (items, vouchers, rewards, gift cards) and totals.
 */
public final class CheckBasketResponse
{
    private final String mBasketId;
    /**
     * The list passed in is stored as is, not copied, so later changes to it are visible through
     * getBasketables.
     */
    private final List<IBasketableVisitor.Basketable> mBasketables;
    /**
     * Totals are doubles as passed in. Basket total and grand total are separate figures, and
     * nothing here checks how they relate.
     */
    private final double mBasketTotal;
    private final double mGrandTotal;

    public CheckBasketResponse(final String pBasketId, final List<IBasketableVisitor.Basketable> pBasketables, final double pBasketTotal, final double pGrandTotal)
    {
        mBasketId = pBasketId;
        mBasketables = pBasketables;
        mBasketTotal = pBasketTotal;
        mGrandTotal = pGrandTotal;
    }

    public final String getBasketId()
    {
        return mBasketId;
    }

    public final List<IBasketableVisitor.Basketable> getBasketables()
    {
        return mBasketables;
    }

    public final double getBasketTotal()
    {
        return mBasketTotal;
    }

    public final double getGrandTotal()
    {
        return mGrandTotal;
    }
}
