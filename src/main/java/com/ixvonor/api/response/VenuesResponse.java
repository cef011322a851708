/*
 * Holds the venue list returned by the API, with several lookup maps keyed by Venue: currency,
 * country, images, sales areas and external links. It also holds shared service modes, rear menus
 * and venue-to-service-mode join records, the current venue and sales area ids, and three flags.
 * Every value is stored by reference in the constructor and returned unchanged by its getter. Map
 * lookups depend on Venue equals and hashCode, and on the key matching a stored Venue.
 */
package com.ixvonor.api.response;

import com.ixvonor.data.AztecSalesArea;
import com.ixvonor.data.Country;
import com.ixvonor.data.Currency;
import com.ixvonor.data.ExternalLink;
import com.ixvonor.data.JoinVenueServiceMode;
import com.ixvonor.data.RearMenu;
import com.ixvonor.data.ServiceMode;
import com.ixvonor.data.Venue;
import com.ixvonor.data.VenueImage;

import java.util.List;
import java.util.Map;

public final class VenuesResponse
{

    /**
     * This field is set from pFilterVenueId and read through isFetchAllVenueData. That getter
     * returns the flag as is, with no inversion.
     */
    private final boolean mFilterVenueId;
    private final List<Venue>                mVenues;
    private final Map<Venue, Currency>       mCurrencyMap;
    private final Map<Venue, Country>        mCountryMap;
    private final Map<Venue, List<VenueImage>>     mVenueImageMap;
    private final Map<Venue, List<AztecSalesArea>> mSalesAreaMap;
    private final List<ServiceMode>          mServiceModes;
    private final List<RearMenu>             mRearMenus;
    private final List<JoinVenueServiceMode> mJoinVenueServiceModes;
    private final Map<Venue, List<ExternalLink>> mExternalLinksMap;
    private final boolean mLoyaltyEnabled;
    private final boolean mTermsAndConditionsEnabled;
    /**
     * Current venue and sales area ids are adjacent long parameters, so passing them in the wrong
     * order compiles.
     */
    private final long mCurrentVenueId;
    private final long mCurrentSalesAreaId;

    /**
     * Parameter order is not field order. The ids and three booleans come first, then rear menus,
     * venues and the maps. The three booleans are adjacent, so a swap among them also compiles.
     */
    public VenuesResponse(final long pCurrentVenueId, final long pCurrentSalesAreaId, final boolean pFilterVenueId,
            boolean pLoyaltyEnabled, boolean pTermsAndConditionsEnabled, List<RearMenu> pRearMenus,
            final List<Venue> pVenues, final Map<Venue, Currency> pCurrencyMap,
            final Map<Venue, Country> pCountryMap, final Map<Venue, List<VenueImage>> pVenueImageMap,
            final Map<Venue, List<AztecSalesArea>> pSalesAreaMap,
            final List<ServiceMode> pServiceModes,
            final List<JoinVenueServiceMode> pJoinVenueServiceModes,
            final Map<Venue, List<ExternalLink>> pExternalLinksMap)
    {
        mCurrentVenueId            = pCurrentVenueId;
        mCurrentSalesAreaId        = pCurrentSalesAreaId;
        mFilterVenueId             = pFilterVenueId;
        mLoyaltyEnabled            = pLoyaltyEnabled;
        mTermsAndConditionsEnabled = pTermsAndConditionsEnabled;
        mRearMenus                 = pRearMenus;
        mVenues                    = pVenues;
        mCurrencyMap               = pCurrencyMap;
        mCountryMap                = pCountryMap;
        mVenueImageMap             = pVenueImageMap;
        mSalesAreaMap              = pSalesAreaMap;
        mServiceModes              = pServiceModes;
        mJoinVenueServiceModes     = pJoinVenueServiceModes;
        mExternalLinksMap          = pExternalLinksMap;

    }

    /**
     * A lookup needs a Venue equal to a key the builder stored. No default country or currency is
     * supplied for a missing venue.
     */
    public final Map<Venue, Country> getCountryMap()
    {
        return mCountryMap;
    }

    public final Map<Venue, Currency> getCurrencyMap()
    {
        return mCurrencyMap;
    }

    public final long getCurrentSalesAreaId()
    {
        return mCurrentSalesAreaId;
    }

    public final long getCurrentVenueId()
    {
        return mCurrentVenueId;
    }

    public Map<Venue, List<ExternalLink>> getExternalLinksMap()
    {
        return this.mExternalLinksMap;
    }

    public final List<JoinVenueServiceMode> getJoinVenueServiceModes()
    {
        return mJoinVenueServiceModes;
    }
    
    public final List<RearMenu> getRearMenus()
    {
        return mRearMenus;
    }

    /**
     * Returns the live map. A venue with no entry gives null from get, not an empty list.
     */
    public final Map<Venue, List<AztecSalesArea>> getSalesAreaMap()
    {
        return mSalesAreaMap;
    }

    public final List<ServiceMode> getServiceModes()
    {
        return mServiceModes;
    }

    public final Map<Venue, List<VenueImage>> getVenueImageMap()
    {
        return mVenueImageMap;
    }

    public final List<Venue> getVenues()
    {
        return mVenues;
    }

    public final boolean isFetchAllVenueData()
    {
        return mFilterVenueId;
    }

    public final boolean isLoyaltyEnabled()
    {
        return mLoyaltyEnabled;
    }

    public final boolean isTermsAndConditionsEnabled()
    {
        return mTermsAndConditionsEnabled;
    }

}
