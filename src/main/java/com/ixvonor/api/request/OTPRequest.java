/*
 * Sends the phone number, the entered code and the reset-password guid for a one-time-password
 * check, and reads the reply with LoginRequest's shared reader. The OTP type is kept only to
 * choose the endpoint and is not sent.
 */
package com.ixvonor.api.request;

import com.ixvonor.api.iOrderClient;
import com.ixvonor.api.response.LoginUserResponse;
import com.alnomex.otp.OTPInfo;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers a one-time-password challenge: a sign-in, or the confirmation of an account deletion.
 */
public final class OTPRequest extends ApiRequest.Obj<LoginUserResponse, iOrderClient<?>>
{
    private final OTPInfo.OTPType mOtpType;

    public OTPRequest(final OTPInfo.OTPType pOtpType, final String pPhoneNumber, final String pCode, final String pResetPasswordGuid)
    {
        super(new HashMap<String, Object>(){{
            put("phoneNumber",       pPhoneNumber);
            put("code",              pCode);
            put("resetPasswordGuid", pResetPasswordGuid);
        }});
        mOtpType = pOtpType;
    }

    @Override
    public final LoginUserResponse interpret(final iOrderClient<?> pClient, final JSONObject pResponse) throws JSONException
    {
        return LoginRequest.createLoginUserResponse(pResponse);
    }

    @Override
    public final String getMethod()
    {
        // Only DELETE_ACCOUNT goes to the delete-account endpoint; any other type, null included,
        // uses the ordinary OTP method.
        return mOtpType == OTPInfo.OTPType.DELETE_ACCOUNT ? iOrderClient.API_METHOD_DELETE_ACCOUNT_OTP : iOrderClient.API_METHOD_OTP;
    }
}
