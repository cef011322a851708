/*
 * Builds a payment call for a basket or an open account, sending a nonce with ordering mode, site,
 * basket, table, note and extra attributes. It reads the reply into order ids, receipt URL, token,
 * title, message and grand total. The public constructors choose one of two endpoints and add
 * their own keys on top of the shared map from createPaymentData. The private constructor records
 * the endpoint that getMethod returns. Attributes merge location answers kept in preferences with
 * the caller's list.
 */
package com.ixvonor.api.request;

import com.ixvonor.activity.signup.constants.ApiAttribute;
import com.ixvonor.api.iOrderClient;
import com.ixvonor.api.response.WLAPaymentResponse;
import com.ixvonor.data.Basket;
import com.obtavo.model.Accessor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pays for the checked basket (or, with an account number, for an open bill) with a payment
 * nonce from the card or wallet flow.
 */
public final class BrainTreePaymentRequest extends ApiRequest.Obj<WLAPaymentResponse, iOrderClient<?>>
{
    /**
     * The endpoint name for this call, fixed at construction: the Braintree payment method for
     * basket payments and the account payment method for open bills.
     */
    private final String mMethod;

    /** Pays and vaults the payment method for the signed-in user. */
    public BrainTreePaymentRequest(final Basket.EOrderingMode pOrderingMode, final String pDeviceToken, final long pSiteId, final long pBasketId,
                                   final String pNonce, final String pDeviceData, final Integer pTableNo, final String pNote, final String pCellNumber,
                                   final List<ApiAttribute> pAttribs)
    {
        // this(...) has to come first, so the extra keys are added afterwards through getData,
        // which returns the mutable HashMap built by createPaymentData.
        this(iOrderClient.API_METHOD_MAKE_BRAINTREE_PAYMENT, createPaymentData(pOrderingMode, pSiteId, pBasketId, pDeviceToken, pNonce, pTableNo, pNote, pAttribs));
        getData().put("deviceData", pDeviceData);
        getData().put("cellNumber", pCellNumber);
        // Only this constructor and the three-argument account one set vaultPaymentMethod; the
        // other two leave the key absent.
        getData().put("vaultPaymentMethod", true);
    }

    /**
     * Pays a basket on the Braintree endpoint and sends the payer's first name and surname in
     * place of device data and a cell number; the method is not vaulted.
     */
    public BrainTreePaymentRequest(final Basket.EOrderingMode pOrderingMode, final long pSiteId, final long pBasketId, final String pDeviceToken,
                                   final String pNonce, final Integer pTableNo, final String pNote, final String pFirstName, final String pSurname,
                                   final List<ApiAttribute> pAttribs)
    {
        this(iOrderClient.API_METHOD_MAKE_BRAINTREE_PAYMENT, createPaymentData(pOrderingMode, pSiteId, pBasketId, pDeviceToken, pNonce, pTableNo, pNote, pAttribs));
        getData().put("firstName", pFirstName);
        getData().put("surname", pSurname);
    }

    /** Pays an open bill and vaults the payment method. */
    public BrainTreePaymentRequest(final Basket.EOrderingMode pOrderingMode, final long pSiteId, final long pBasketId, final String pAccountNumber, final String pNonce)
    {
        // Delegates with a null note, so the account number and account endpoint come from the
        // six-argument constructor.
        this(pOrderingMode, pSiteId, pBasketId, pAccountNumber, pNonce, null);
        getData().put("vaultPaymentMethod", true);
    }

    /**
     * Pays an open bill by account number on the account payment endpoint.
     */
    public BrainTreePaymentRequest(final Basket.EOrderingMode pOrderingMode, final long pSiteId, final long pBasketId, final String pAccountNumber, final String pNonce, final String pNote)
    {
        // An account payment passes no device token, table number or attributes, so those keys map
        // to null.
        this(iOrderClient.API_METHOD_MAKE_ACCOUNT_PAYMENT, createPaymentData(pOrderingMode, pSiteId, pBasketId, null, pNonce, null, pNote, null));
        getData().put("accountNumber", pAccountNumber);
    }

    /**
     * The only constructor that calls super, so every public constructor funnels its endpoint and
     * data map through here.
     */
    private BrainTreePaymentRequest(final String pMethod, final Map<String, Object> pData)
    {
        super(pData);
        mMethod = pMethod;
    }

    /**
     * Returns a new mutable map on each call, so constructors can add keys to it without affecting
     * other requests.
     */
    static Map<String, Object> createPaymentData(final Basket.EOrderingMode pOrderingMode, final long pSiteId, final long pBasketId, final String pDeviceToken,
                                                 final String pNonce, final Integer pTableNo, final String pNote, final List<ApiAttribute> pAttribs)
    {
        return new HashMap<String, Object>(){{
            // A null ordering mode sends a null orderingModeId instead of throwing.
            put("orderingModeId", pOrderingMode != null ? pOrderingMode.getId() : null);
            put("venueId",        pSiteId);
            put("siteId",         pSiteId);
            put("basketId",       pBasketId);
            put("deviceToken",    pDeviceToken);
            put("nonce",          pNonce);
            put("tableNumber",    pTableNo);
            put("note",           pNote);
            // A null attribute list sends null here; an empty list still sends the stored location
            // answers.
            put("attributes",     createAttributes(pAttribs));
        }};
    }

    /**
     * The extra fields the user filled in (delivery location, contact details), keyed by name.
     * The location answers stored before the menus come first.
     */
    static JSONObject createAttributes(final List<ApiAttribute> pAttribs)
    {
        if (pAttribs == null)
            return null;
        final JSONObject lAttributes = new JSONObject();
        try
        {
            // Reads the location answers kept in preferences, so the request data depends on
            // preferences at construction time.
            final String lLocation = Accessor.getCurrent().getPreferences().getValidAdditionalInfo();
            // An empty stored value means no answers; any other value has to parse as a JSON array
            // of objects with a name and an optional value.
            final JSONArray lAnswers = lLocation.isEmpty() ? new JSONArray() : new JSONArray(lLocation);
            for (int i = 0; i < lAnswers.length(); i++)
                lAttributes.put(lAnswers.getJSONObject(i).getString("name"), lAnswers.getJSONObject(i).opt("value"));
            // Caller attributes are put after the stored answers and win on a shared name. For
            // example, a stored room of 12 and an attribute room of 14 give room 14.
            for (final ApiAttribute lAttribute : pAttribs)
                lAttributes.put(lAttribute.getKey(), lAttribute.getValue());
        }
        catch (final JSONException e)
        {
            // A parse failure is only printed, and the object is returned with whatever keys were
            // added before the failure, possibly without any caller attributes.
            e.printStackTrace();
        }
        return lAttributes;
    }

    static WLAPaymentResponse createPaymentResponse(final JSONObject pResponse)
    {
        final List<String> lOrderIds = new ArrayList<String>();
        final JSONArray lIds = pResponse.optJSONArray("orderIds");
        // The null check sits in the loop condition, so a reply without orderIds yields an empty
        // list.
        for (int i = 0; lIds != null && i < lIds.length(); i++)
            lOrderIds.add(lIds.optString(i));
        // Absent text fields become null and an absent grandTotal becomes 0.
        return new WLAPaymentResponse(lOrderIds, pResponse.optString("receiptUrl", null), pResponse.optString(iOrderClient.API_FIELD_BRAINTREE_TOKEN, null),
                pResponse.optString("title", null), pResponse.optString("message", null), pResponse.optDouble("grandTotal", 0));
    }

    @Override
    public final WLAPaymentResponse interpret(final iOrderClient<?> pClient, final JSONObject pResponse) throws JSONException
    {
        // Reading the reply is delegated to the static createPaymentResponse.
        return createPaymentResponse(pResponse);
    }

    @Override
    public final String getMethod()
    {
        return mMethod;
    }
}
