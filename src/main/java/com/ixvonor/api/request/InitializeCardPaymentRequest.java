/*
 * Starts a card payment for a basket by sending the card and CVC sessions with a device token,
 * nonce and note. It reads back the payment id plus the fields used for a 3-D Secure step.
 */
package com.ixvonor.api.request;

import com.ixvonor.api.iOrderClient;
import com.ixvonor.api.response.InitializeCardPaymentResponse;
import com.alnomex.paymentsdk.base.objects.CardSession;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class InitializeCardPaymentRequest extends ApiRequest.Obj<InitializeCardPaymentResponse, iOrderClient<?>>
{
    public InitializeCardPaymentRequest(final CardSession pCardSession, final String pDeviceToken, final String pNonce, final String pNote, final long pBasketId)
    {
        super(new HashMap<String, Object>(){{
            // With no card session, both session keys are sent as null instead of being left out.
            put("cardSession", pCardSession != null ? pCardSession.getCardSession() : null);
            put("cvcSession",  pCardSession != null ? pCardSession.getCvcSession() : null);
            put("deviceToken", pDeviceToken);
            put("nonce",       pNonce);
            put("note",        pNote);
            put("basketId",    pBasketId);
        }});
    }

    @Override
    public final InitializeCardPaymentResponse interpret(final iOrderClient<?> pClient, final JSONObject pResponse) throws JSONException
    {
        // Only paymentId is required; requires3DS defaults to false, and acsUrl and paReq default
        // to null when the reply omits them.
        return new InitializeCardPaymentResponse(pResponse.getString("paymentId"), pResponse.optBoolean("requires3DS", false), pResponse.optString("acsUrl", null), pResponse.optString("paReq", null));
    }

    @Override
    public final String getMethod()
    {
        return iOrderClient.API_METHOD_INITIALIZE_CARD_PAYMENT;
    }
}
