/*
 * Sends a void request for one voucher at the current venue and reports the outcome through the
 * shared CallListener. The listener always gets the voucher back with a count of 1. A
 * JSONException while building the request is reported as an encoding ApiError on the caller's
 * thread.
 */
package com.alnomex.calls.voucher;

import com.ixvonor.api.APIErrorHandler;
import com.ixvonor.api.callback.VoidVoucherCallback;
import com.ixvonor.api.iOrderClient;
import com.ixvonor.api.response.ApiError;
import com.ixvonor.api.response.ApiResponse;
import com.ixvonor.api.response.VoidVoucherResponse;
import com.ixvonor.data.DaoVoucher;
import com.obtavo.model.Accessor;
import com.obtavo.txdvenues.BaseActivity;
import com.alnomex.calls.CallListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Voids a basket voucher on the server (voidVoucher).
 */
public class VoucherCall {

    public static void voidVoucher(final CallListener listener, final DaoVoucher voucher, BaseActivity baseActivity) {
        try {
            baseActivity.getTXDApplication().getIOrderClient().voidVoucher(Accessor.getCurrent().getCurrentVenueId(), voucher, new VoidVoucherCallback() {
                @Override
                public void onRequestResult(iOrderClient pClient, ApiResponse pResponse, VoidVoucherResponse pResult) {
                    // CallListener carries an item and a count; a voucher is voided as a single
                    // item, so the count is fixed at 1 on all three paths.
                    listener.success(voucher, 1);
                }

                @Override
                public void onRequestFailed(JSONObject pJson, ApiError pError) {
                    listener.onError(pError, voucher, 1);
                }
            });
        } catch (JSONException e) {
            listener.onError(new ApiError(APIErrorHandler.API_ERROR_ENCODING_JSON, "Error", e.getMessage()), voucher, 1);
        }
    }
}
