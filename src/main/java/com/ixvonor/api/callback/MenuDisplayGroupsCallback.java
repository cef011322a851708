/*
 * Persists a menu page reply to the local database in one transaction. It first clears the menu's
 * display groups and their items, then upserts divisions, products, display records, portions,
 * choices, choice groups, upsells, keywords, their join rows and portion ratios. Only display
 * groups and items are replaced; every other table is merged by key.
 */
package com.ixvonor.api.callback;

import com.ixvonor.api.iOrderClient;
import com.ixvonor.api.response.ApiError;
import com.ixvonor.api.response.ApiResponse;
import com.ixvonor.api.response.MenuDisplayGroupsResponse;
import com.ixvonor.data.AztecChoiceGroup;
import com.ixvonor.data.ChoiceGroupDisplayRecord;
import com.ixvonor.data.DaoSession;
import com.ixvonor.data.MenuDisplayGroupDao;
import com.ixvonor.data.MenuDisplayGroupItemDao;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Stores a menu's page: its products and their records, choices and upsells, and replaces the
 * menu's display groups and items.
 */
public class MenuDisplayGroupsCallback implements ApiCallback<MenuDisplayGroupsResponse>
{
    @Override
    public void onRequestResult(final iOrderClient pClient, final ApiResponse pResponse, final MenuDisplayGroupsResponse pResult)
    {
        final DaoSession lDaoSession = pClient.getDaoSession();
        // runInTx commits the two deletes and all the upserts together; if any write throws, none
        // of them is kept.
        lDaoSession.runInTx(new Runnable()
        {
            @Override
            public void run()
            {
                // Display groups carry a composite menu uid made of the sales area id, a slash and
                // the menu id. For sales area 12 and menu 5, this deletes the rows whose MenuUid
                // is 12/5.
                lDaoSession.getMenuDisplayGroupDao().queryBuilder().where(MenuDisplayGroupDao.Properties.MenuUid.eq(pResult.getSalesAreaId() + "/" + pResult.getMenuId())).buildDelete().executeDeleteWithoutDetachingEntities();
                // Items are matched by menu id and by a group uid starting with the sales area
                // prefix. The pattern 12/% limits the delete to sales area 12, so the same menu's
                // items under other sales areas stay.
                lDaoSession.getMenuDisplayGroupItemDao().queryBuilder().where(MenuDisplayGroupItemDao.Properties.MenuId.eq(pResult.getMenuId()), MenuDisplayGroupItemDao.Properties.MenuDisplayGroupUid.like(pResult.getSalesAreaId() + "/%")).buildDelete().executeDeleteWithoutDetachingEntities();
                // These upserts overwrite rows with matching keys and add new ones, but rows the
                // reply no longer lists remain stored.
                lDaoSession.getAztecDivisionDao().insertOrReplaceInTx(pResult.getAztecDivisions());
                lDaoSession.getAztecProductDao().insertOrReplaceInTx(pResult.getAddProductList());
                lDaoSession.getDisplayRecordDao().insertOrReplaceInTx(pResult.getDisplayRecords());
                lDaoSession.getAztecPortionDao().insertOrReplaceInTx(pResult.getPortionsToAdd());
                lDaoSession.getPortionChoiceGroupDisplayDao().insertOrReplaceInTx(pResult.getPortionChoiceGroupDisplays());
                lDaoSession.getAztecChoiceDao().insertOrReplaceInTx(pResult.getChoicesToAdd());
                lDaoSession.getJoinChoiceGroupToDisplayRecordDao().insertOrReplaceInTx(pResult.getJoinChoiceGroupDisplayRecordToAdd());
                lDaoSession.getMenuDisplayGroupDao().insertOrReplaceInTx(pResult.getDisplayGroupsToAdd());
                lDaoSession.getMenuDisplayGroupItemDao().insertOrReplaceInTx(pResult.getDisplayGroupItemsToAdd());
                lDaoSession.getUpsellGroupDao().insertOrReplaceInTx(pResult.getUpsellGroupsToAdd());
                lDaoSession.getUpsellGroupItemDao().insertOrReplaceInTx(pResult.getUpsellGroupItemsToAdd());
                lDaoSession.getKeywordDao().insertOrReplaceInTx(pResult.getKeywordsToAdd());
                lDaoSession.getJoinDisplayRecordToKeywordDao().insertOrReplaceInTx(pResult.getJoinDRtoKeywordsToAdd());
                lDaoSession.getPortionRatioDao().insertOrReplaceInTx(pResult.getPortioRatioList());
                lDaoSession.getJoinChoiceToChoiceGroupDisplayRecordDao().insertOrReplaceInTx(pResult.getJoinChoiceToChoiceGroupDisplayRecords());
                // The map pairs each choice group with its own display records; for each entry,
                // the group row is upserted first and then its records.
                for (final Map.Entry<AztecChoiceGroup, List<ChoiceGroupDisplayRecord>> lEntry : pResult.getChoiceGroupDisplayRecordMap().entrySet())
                {
                    lDaoSession.getAztecChoiceGroupDao().insertOrReplace(lEntry.getKey());
                    lDaoSession.getChoiceGroupDisplayRecordDao().insertOrReplaceInTx(lEntry.getValue());
                }
            }
        });
    }

    @Override
    public void onRequestFailed(final JSONObject pJson, final ApiError pError)
    {
    }
}
