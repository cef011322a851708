/*
 * Requests a sales area's tables from the order client and wraps each AztecTable in a TableItem,
 * keeping the order received. Results and server errors are posted to the UI thread. A
 * JSONException while building the request is reported at once, on the calling thread.
 */
package com.alnomex.table.mvp.interactor;

import com.ixvonor.api.APIErrorHandler;
import com.ixvonor.api.callback.AreaTablesCallback;
import com.ixvonor.api.iOrderClient;
import com.ixvonor.api.response.ApiError;
import com.ixvonor.api.response.ApiResponse;
import com.ixvonor.data.AztecTable;
import com.obtavo.txdvenues.BaseActivity;
import com.alnomex.table.TableItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the tables of a sales area from the server (getTables). The callback runs on the main
 * thread.
 */
public class TableListInteractorImpl implements TableListInteractor {

    @Override
    public void getTableList(final BaseActivity baseActivity, long venueId, long salesAreaId, final TableCallback callback) {
        try {
            baseActivity.getTXDApplication().getIOrderClient().getAreaTables(venueId, salesAreaId, new AreaTablesCallback() {
                @Override
                public void onRequestResult(iOrderClient pClient, ApiResponse pResponse, List<AztecTable> pResult) {
                    final List<TableItem> tableItems = new ArrayList<>();
                    // An empty pResult yields an empty list for onReturnTableList.
                    for (AztecTable table : pResult) {
                        tableItems.add(new TableItem(table));
                    }
                    // The list is built on the callback's thread, and only the call into the
                    // caller is posted to the UI thread.
                    baseActivity.runOnUiThread(() -> callback.onReturnTableList(tableItems));
                }

                @Override
                public void onRequestFailed(JSONObject pJson, ApiError pError) {
                    baseActivity.runOnUiThread(() -> callback.onError(pError));
                }
            });
        } catch (JSONException e) {
            // The exception becomes an ApiError with API_ERROR_ENCODING_JSON and the title
            // "Error", so callers handle it like a server failure.
            callback.onError(new ApiError(APIErrorHandler.API_ERROR_ENCODING_JSON, "Error", e.getMessage()));
        }
    }
}
