/*
 * Contract for fetching the tables of one sales area in a venue. Either the table list or an
 * ApiError comes back through TableCallback.
 */
package com.alnomex.table.mvp.interactor;

import com.ixvonor.api.response.ApiError;
import com.obtavo.txdvenues.BaseActivity;
import com.alnomex.table.TableItem;

import java.util.List;

public interface TableListInteractor {
    void getTableList(BaseActivity baseActivity, long venueId, long salesAreaId, TableCallback callback);

    interface TableCallback {
        void onReturnTableList(List<TableItem> tableList);

        void onError(ApiError apiError);
    }
}
