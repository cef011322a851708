/*
 * Builds the payment data through BrainTreePaymentRequest's shared helper, then adds the guest's
 * names, the vault flag and any card session. The reply is parsed with the same shared helper the
 * room charge uses.
 */
package com.ixvonor.api.request;

import com.ixvonor.activity.signup.constants.ApiAttribute;
import com.ixvonor.api.iOrderClient;
import com.ixvonor.api.response.WLAPaymentResponse;
import com.ixvonor.data.Basket;
import com.alnomex.paymentsdk.base.objects.CardSession;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Places the checked basket and pays it in one call, with a card session or a payment nonce,
 * vaulting the card when asked.
 */
public final class SubmitOrderAndPayRequest extends ApiRequest.Obj<WLAPaymentResponse, iOrderClient<?>>
{
    public SubmitOrderAndPayRequest(final CardSession pCardSession, final Basket.EOrderingMode pOrderingMode, final long pSiteId, final long pBasketId,
                                    final String pDeviceToken, final String pNonce, final Integer pTableNo, final String pNote, final String pFirstName,
                                    final String pSurname, final List<ApiAttribute> pAttribs, final boolean pVaultPaymentMethod)
    {
        // The helper fills ordering mode, site, basket, device token, nonce, table, note and
        // attributes; the lines below add to that same data.
        super(BrainTreePaymentRequest.createPaymentData(pOrderingMode, pSiteId, pBasketId, pDeviceToken, pNonce, pTableNo, pNote, pAttribs));
        getData().put("firstName", pFirstName);
        getData().put("surname", pSurname);
        // The vault key is added only when asked for, so a false flag sends no key at all.
        if (pVaultPaymentMethod)
        {
            getData().put("vaultPaymentMethod", true);
        }
        // Unlike InitializeCardPaymentRequest, this leaves the session keys out entirely when
        // there is no card session.
        if (pCardSession != null)
        {
            getData().put("cardSession", pCardSession.getCardSession());
            getData().put("cvcSession", pCardSession.getCvcSession());
        }
    }

    @Override
    public final WLAPaymentResponse interpret(final iOrderClient<?> pClient, final JSONObject pResponse) throws JSONException
    {
        return BrainTreePaymentRequest.createPaymentResponse(pResponse);
    }

    @Override
    public final String getMethod()
    {
        return iOrderClient.API_METHOD_SUBMIT_ORDER_AND_PAYMENT;
    }
}
