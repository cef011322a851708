package com.ixvonor.api.request;

import com.ixvonor.api.iOrderClient;
import com.ixvonor.data.DaoVoucher;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checks a voucher code for the basket; a valid one comes back as a voucher of that basket.
 */
public final class CheckVoucherRequest extends ApiRequest.Obj<DaoVoucher, iOrderClient<?>>
{
    private final long mBasketId;

    public CheckVoucherRequest(final long pBasketId, final long pSiteId, final long pSalesAreaId, final String pVoucherCode)
    {
        super(new HashMap<String, Object>(){{
            put("venueId",     pSiteId);
            put("siteId",      pSiteId);
            put("salesAreaId", pSalesAreaId);
            put("voucherCode", pVoucherCode);
        }});
        mBasketId = pBasketId;
    }

    @Override
    public final DaoVoucher interpret(final iOrderClient<?> pClient, final JSONObject pResponse) throws JSONException
    {
        return createResponseVoucher(pResponse.getJSONObject("voucher"), null, mBasketId);
    }

    /**
     * A voucher line of the reply; it updates the given stored voucher when there is one.
     */
    public static DaoVoucher createResponseVoucher(final JSONObject pJson, final DaoVoucher pVoucher, final long pBasketId) throws JSONException
    {
        final DaoVoucher lVoucher = pVoucher != null ? pVoucher : new DaoVoucher();
        lVoucher.setBasketId(pBasketId);
        lVoucher.setVoucherCode(pJson.getString("voucherCode"));
        lVoucher.setAmount(pJson.optDouble("amount", 0));
        return lVoucher;
    }

    @Override
    public final String getMethod()
    {
        return "checkVoucher";
    }
}
