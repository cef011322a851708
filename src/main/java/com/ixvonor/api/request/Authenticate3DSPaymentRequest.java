/*
 * Sends a device token and a 3-D Secure payer-authentication response, plus the customer's name,
 * contact and address when given. It reads back an authentication status and an optional challenge
 * URL into an Authenticate3DSPaymentResponse; nothing is stored locally.
 */
package com.ixvonor.api.request;

import com.ixvonor.api.iOrderClient;
import com.ixvonor.api.response.Authenticate3DSPaymentResponse;
import com.alnomex.paymentsdk.base.objects.CustomerDetails;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class Authenticate3DSPaymentRequest extends ApiRequest.Obj<Authenticate3DSPaymentResponse, iOrderClient<?>>
{
    public Authenticate3DSPaymentRequest(final String pDeviceToken, final String pPaRes, final CustomerDetails pCustomerDetails)
    {
        super(new HashMap<String, Object>(){{
            put("deviceToken", pDeviceToken);
            put("paRes",       pPaRes);
            // Without customer details only the token and paRes are sent, and the seven customer
            // keys are absent from the request data.
            if (pCustomerDetails != null)
            {
                put("firstName",    pCustomerDetails.getFirstName());
                put("lastName",     pCustomerDetails.getLastName());
                put("email",        pCustomerDetails.getEmail());
                put("phone",        pCustomerDetails.getPhone());
                put("addressLine1", pCustomerDetails.getAddressLine1());
                put("city",         pCustomerDetails.getCity());
                put("postcode",     pCustomerDetails.getPostcode());
            }
        }});
    }

    @Override
    public final Authenticate3DSPaymentResponse interpret(final iOrderClient<?> pClient, final JSONObject pResponse) throws JSONException
    {
        // A missing status is passed to fromValue as an empty string. A missing challengeUrl
        // becomes null, so callers can test for null to see whether a challenge page is needed.
        return new Authenticate3DSPaymentResponse(Authenticate3DSPaymentResponse.AuthenticationStatus.fromValue(pResponse.optString("status")), pResponse.optString("challengeUrl", null));
    }

    @Override
    public final String getMethod()
    {
        return iOrderClient.API_METHOD_AUTHENTICATE_3DS_PAYMENT;
    }
}
