/*
 * Holds the home-page data returned for one venue: an optional header (URL and name), a list of
 * banners and a HomePage. Every field is set once in the constructor. The getters return the same
 * references, so the banner list is shared with whoever built it.
 */
package com.ixvonor.api.response;

import com.ixvonor.data.Banner;
import com.ixvonor.data.HomePage;

import java.util.List;

public final class HomePagesResponse
{
    private final long mVenueId;
    private final String mHeaderUrl;
    private final String mHeaderName;
    private final List<Banner> mBanners;
    private final HomePage mHomePage;
    
    public HomePagesResponse(final long   pVenueId,
                             final String pHeaderUrl,
                             final String pHeaderName,
                             final List<Banner> pBanners,
                             final HomePage pHomePage)
    {
        this.mVenueId    = pVenueId;
        this.mHeaderUrl  = pHeaderUrl;
        this.mHeaderName = pHeaderName;
        this.mBanners    = pBanners;
        this.mHomePage   = pHomePage;
    }
    /**
     * The header counts as supported only when its URL is non-null. The name is not checked, so it
     * may be null even when this returns true.
     */
    public final boolean isHeaderSupported()
    {
        return( this.getHeaderUrl() != null );
    }
    public final List<Banner> getBanners()
    {
        return mBanners;
    }
    public final String getHeaderName()
    {
        return mHeaderName;
    }
    public final String getHeaderUrl()
    {
        return mHeaderUrl;
    }
    public final HomePage getHomePage()
    {
        return mHomePage;
    }
    public final long getVenueId()
    {
        return mVenueId;
    }
    
}
