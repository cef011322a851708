/*
 * Writes a fetched home page and its banners to the local database in one transaction, replacing
 * that page's earlier banners; a failed request stores nothing.
 */
package com.ixvonor.api.callback;

import com.ixvonor.api.iOrderClient;
import com.ixvonor.api.response.ApiError;
import com.ixvonor.api.response.ApiResponse;
import com.ixvonor.api.response.HomePagesResponse;
import com.ixvonor.data.BannerDao;
import com.ixvonor.data.DaoSession;

import org.json.JSONObject;

/**
 * Stores the home page and replaces its banners.
 */
public class HomepagesCallback implements ApiCallback<HomePagesResponse>
{
    @Override
    public void onRequestResult(final iOrderClient pClient, final ApiResponse pResponse, final HomePagesResponse pResult)
    {
        final DaoSession lDaoSession = pClient.getDaoSession();
        // runInTx commits the delete and both inserts together, so if any of them throws, none of
        // the changes is kept.
        lDaoSession.runInTx(new Runnable()
        {
            @Override
            public void run()
            {
                // Banners are deleted by home page id first because insertOrReplace alone only
                // overwrites matching keys, and banners dropped from the reply would otherwise
                // linger.
                lDaoSession.getBannerDao().queryBuilder().where(BannerDao.Properties.HomePageId.eq(pResult.getHomePage().getId())).buildDelete().executeDeleteWithoutDetachingEntities();
                lDaoSession.getHomePageDao().insertOrReplace(pResult.getHomePage());
                lDaoSession.getBannerDao().insertOrReplaceInTx(pResult.getBanners());
            }
        });
    }

    @Override
    public void onRequestFailed(final JSONObject pJson, final ApiError pError)
    {
    }
}
