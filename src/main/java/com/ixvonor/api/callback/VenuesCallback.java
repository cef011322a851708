/*
 * Writes a venues reply to the local database in one transaction. For each venue it swaps its
 * images, external links and service-mode joins for the reply's, and upserts its sales areas,
 * currency, country, city and county. After the loop it upserts venues, service modes, joins and
 * rear menus in bulk. The per-venue maps are looked up with the Venue object itself, so the
 * currency and country maps need an entry for every venue in the list.
 */
package com.ixvonor.api.callback;

import com.ixvonor.api.iOrderClient;
import com.ixvonor.api.response.ApiError;
import com.ixvonor.api.response.ApiResponse;
import com.ixvonor.api.response.VenuesResponse;
import com.ixvonor.data.City;
import com.ixvonor.data.County;
import com.ixvonor.data.DaoSession;
import com.ixvonor.data.ExternalLinkDao;
import com.ixvonor.data.JoinVenueServiceModeDao;
import com.ixvonor.data.Venue;
import com.ixvonor.data.VenueDao;
import com.ixvonor.data.VenueImageDao;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Stores the venues of the reply, each venue's rows replacing the ones stored before. A reply for
 * all venues also drops the venues it no longer holds.
 */
public class VenuesCallback implements ApiCallback<VenuesResponse>
{
    @Override
    public void onRequestResult(final iOrderClient pClient, final ApiResponse pResponse, final VenuesResponse pResult)
    {
        final DaoSession lDaoSession = pClient.getDaoSession();
        // runInTx keeps the deletes and inserts together, so a throw part-way through leaves the
        // earlier venue data intact.
        lDaoSession.runInTx(new Runnable()
        {
            @Override
            public void run()
            {
                // Holds the ids of the venues in this reply; after the loop they show which stored
                // venues a full fetch should drop.
                final List<Long> lIds = new ArrayList<Long>();
                if (pResult.isFetchAllVenueData())
                {
                    // Cities and counties are rebuilt from scratch only on a full fetch; a partial
                    // fetch just adds the ones its venues name.
                    lDaoSession.getCityDao().deleteAll();
                    lDaoSession.getCountyDao().deleteAll();
                }
                for (final Venue lVenue : pResult.getVenues())
                {
                    lIds.add(lVenue.getId());
                    // Rows tied to this venue id are deleted before the plain inserts below, so
                    // fetching a venue again does not duplicate its images, links or joins.
                    lDaoSession.getVenueImageDao().queryBuilder().where(VenueImageDao.Properties.VenueId.eq(lVenue.getId())).buildDelete().executeDeleteWithoutDetachingEntities();
                    lDaoSession.getExternalLinkDao().queryBuilder().where(ExternalLinkDao.Properties.VenueId.eq(lVenue.getId())).buildDelete().executeDeleteWithoutDetachingEntities();
                    lDaoSession.getJoinVenueServiceModeDao().queryBuilder().where(JoinVenueServiceModeDao.Properties.VenueId.eq(lVenue.getId())).buildDelete().executeDeleteWithoutDetachingEntities();
                    lDaoSession.getVenueImageDao().insertInTx(pResult.getVenueImageMap().get(lVenue));
                    lDaoSession.getExternalLinkDao().insertInTx(pResult.getExternalLinksMap().get(lVenue));
                    lDaoSession.getAztecSalesAreaDao().insertOrReplaceInTx(pResult.getSalesAreaMap().get(lVenue));
                    // A currency or a country whose code is null is skipped rather than stored.
                    if (pResult.getCurrencyMap().get(lVenue).getCurrencyCode() != null)
                        lDaoSession.getCurrencyDao().insertOrReplace(pResult.getCurrencyMap().get(lVenue));
                    if (pResult.getCountryMap().get(lVenue).getCountryCode() != null)
                        lDaoSession.getCountryDao().insertOrReplace(pResult.getCountryMap().get(lVenue));
                    // City and county rows are built from the venue's own text fields, and a venue
                    // without them adds none.
                    if (lVenue.getCity() != null)
                        lDaoSession.getCityDao().insertOrReplace(new City(lVenue.getCity()));
                    if (lVenue.getCounty() != null)
                        lDaoSession.getCountyDao().insertOrReplace(new County(lVenue.getCounty()));
                }
                // For example, with venues 1, 2 and 3 stored and a full reply holding 2 and 3,
                // venue 1 is deleted. A partial reply deletes no venues.
                if (pResult.isFetchAllVenueData())
                    lDaoSession.getVenueDao().queryBuilder().where(VenueDao.Properties.Id.notIn(lIds)).buildDelete().executeDeleteWithoutDetachingEntities();
                lDaoSession.getVenueDao().insertOrReplaceInTx(pResult.getVenues());
                lDaoSession.getServiceModeDao().insertOrReplaceInTx(pResult.getServiceModes());
                // A plain insert works here because the loop already removed the join rows of each
                // listed venue.
                lDaoSession.getJoinVenueServiceModeDao().insertInTx(pResult.getJoinVenueServiceModes());
                lDaoSession.getRearMenuDao().insertOrReplaceInTx(pResult.getRearMenus());
            }
        });
    }

    @Override
    public void onRequestFailed(final JSONObject pJson, final ApiError pError)
    {
    }
}
