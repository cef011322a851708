/*
 * Result of voiding a voucher: the basket, venue and sales area ids and the voucher code, all
 * fixed at construction. VoidVoucherRequest.interpret builds it from its own request data.
 */
package com.ixvonor.api.response;

public final class VoidVoucherResponse
{

    private final long mBasketId;
    private final long mVenueId;
    private final long mSalesAreaId;
    private final String mVoucherCode;

    /**
     * Venue and sales area ids are adjacent longs, so passing them in swapped order compiles.
     */
    public VoidVoucherResponse(long pBasketId, String pVoucherCode, long venueId, long salesAreaId)
    {
        this.mBasketId    = pBasketId;
        this.mVoucherCode = pVoucherCode;
        this.mVenueId     = venueId;
        this.mSalesAreaId = salesAreaId;
    }

    public final long getBasketId()
    {
        return mBasketId;
    }

    public final long getSalesAreaId()
    {
        return mSalesAreaId;
    }

    public final long getVenueId()
    {
        return mVenueId;
    }

    public final String getVoucherCode()
    {
        return mVoucherCode;
    }

}
