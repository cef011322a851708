/*
 * Sends an order for a sales area to be charged to a hotel room. It names the room, the guest and
 * the folio, together with table, ordering mode, note and attributes. BrainTreePaymentRequest's
 * shared helpers encode the attributes and parse the reply, so the result has the same form as
 * SubmitOrderAndPayRequest's.
 */
package com.ixvonor.api.request;

import com.ixvonor.activity.signup.constants.ApiAttribute;
import com.ixvonor.api.iOrderClient;
import com.ixvonor.api.response.WLAPaymentResponse;
import com.ixvonor.data.Basket;
import com.alnomex.chargetoroom.Folio;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Places the checked basket and charges it to a hotel room's folio.
 */
public final class MakeChargeToRoomRequest extends ApiRequest.Obj<WLAPaymentResponse, iOrderClient<?>>
{
    public MakeChargeToRoomRequest(final long pSiteId, final long pSalesAreaId, final String pRoomId, final String pLastName, final String pFirstName, final Folio pFolio,
                                   final Integer pTableNumber, final Basket.EOrderingMode pOrderingMode, final String pNote, final List<ApiAttribute> pAttribs)
    {
        super(new HashMap<String, Object>(){{
            put("venueId",        pSiteId);
            put("siteId",         pSiteId);
            put("salesAreaId",    pSalesAreaId);
            put("roomNumber",     pRoomId);
            put("lastName",       pLastName);
            put("firstName",      pFirstName);
            // A null folio or ordering mode is sent as a null id rather than left out.
            put("folioId",        pFolio != null ? pFolio.getId() : null);
            put("tableNumber",    pTableNumber);
            put("orderingModeId", pOrderingMode != null ? pOrderingMode.getId() : null);
            put("note",           pNote);
            // Attributes use the same encoding as the other order and payment calls.
            put("attributes",     BrainTreePaymentRequest.createAttributes(pAttribs));
        }});
    }

    @Override
    public final WLAPaymentResponse interpret(final iOrderClient<?> pClient, final JSONObject pResponse) throws JSONException
    {
        // Parsing is delegated, so room charges and card payments yield the same
        // WLAPaymentResponse shape.
        return BrainTreePaymentRequest.createPaymentResponse(pResponse);
    }

    @Override
    public final String getMethod()
    {
        return iOrderClient.API_METHOD_MAKE_CHARGE_TO_ROOM;
    }
}
