/*
 * Builds the voidVoucher API call for one voucher and turns the reply into a VoidVoucherResponse.
 * The data map that is sent carries the venue, site, sales area and voucher code. The basket id is
 * kept only on this object. interpret builds the response from that id and the stored data, not
 * from the reply JSON.
 */
package com.ixvonor.api.request;

import com.ixvonor.api.iOrderClient;
import com.ixvonor.api.response.VoidVoucherResponse;
import com.ixvonor.data.DaoVoucher;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class VoidVoucherRequest extends ApiRequest.Obj<VoidVoucherResponse, iOrderClient<?>>
{

    private final long mBasketId;
    
    public VoidVoucherRequest(long pVenueId, DaoVoucher pVoucher)
    {
        this(pVoucher.getBasket().getId(), pVoucher.getVoucherCode(), pVenueId, pVoucher.getBasket().getSalesAreaId());
    }
    
    private VoidVoucherRequest(long pBasketId, final String pVoucherCode, final long pVenueId, final long pSalesAreaId) 
    {
        super(new HashMap<String, Object>(){{
            put("venueId",         pVenueId);
            // siteId repeats the venue id, so both keys always hold the same value.
            put("siteId",          pVenueId);
            put("salesAreaId",     pSalesAreaId);
            put("voucherCode",     pVoucherCode);
        }});
        this.mBasketId = pBasketId;
       
    }

    @Override
	public final VoidVoucherResponse interpret(final iOrderClient<?> pClient, JSONObject pResponse) throws JSONException
    {
        // Reads voucherCode and salesAreaId back from the data map as strings, so those keys must
        // stay exactly as the constructor puts them.
        return new VoidVoucherResponse(getBasketId(), this.getData().get("voucherCode").toString(), getVenueId(), Long.parseLong(this.getData().get("salesAreaId").toString()));
    }
    
    private final long getVenueId()
    {
        return Long.parseLong(this.getData().get("venueId").toString());
    }
    
    private final long getBasketId()
    {
        return mBasketId;
    }

    public @Override final String getMethod()
    {
        return "voidVoucher";
    }
}
