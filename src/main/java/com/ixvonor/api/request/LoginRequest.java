/*
 * Signs a user in with email and password, and holds the static reader that turns a user reply
 * into a LoginUserResponse. GetUserRequest, OTPRequest and RegisterUserRequest reuse that reader,
 * so changing it changes all of them.
 */
package com.ixvonor.api.request;

import com.ixvonor.api.iOrderClient;
import com.ixvonor.api.response.LoginUserResponse;
import com.ixvonor.data.ChallengeLogin;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class LoginRequest extends ApiRequest.Obj<LoginUserResponse, iOrderClient<?>>
{
    public LoginRequest(final String pEmailAddress, final String pPassword)
    {
        super(new HashMap<String, Object>(){{
            put("userEmailAddress", pEmailAddress);
            put("password",         pPassword);
        }});
    }

    @Override
    public final LoginUserResponse interpret(final iOrderClient<?> pClient, final JSONObject pResponse) throws JSONException
    {
        return createLoginUserResponse(pResponse);
    }

    /**
     * Reads the user reply shared by login, sign-up, user details, OTP and getUser. A
     * "challengeLogin" object means a one-time password must be entered before the user is in.
     */
    static LoginUserResponse createLoginUserResponse(final JSONObject pResponse)
    {
        // Each part is optional: a missing user gives a null email and user object, and a missing
        // challenge gives a null ChallengeLogin.
        final JSONObject lUser = pResponse.optJSONObject("user");
        final JSONObject lChallenge = pResponse.optJSONObject("challengeLogin");
        String lToken = pResponse.optString(iOrderClient.API_FIELD_USER_TOKEN, null);
        // The token is looked up under the client's token field first and, only when that is
        // absent, under "x-auth-userToken".
        if (lToken == null)
            lToken = pResponse.optString("x-auth-userToken", null);
        return new LoginUserResponse(lToken,
                lUser != null ? lUser.optString("emailAddress", null) : null,
                lUser,
                lChallenge != null ? new ChallengeLogin(lChallenge.optString("phoneNumber", null), lChallenge.optString("resetPasswordGuid", null)) : null);
    }

    @Override
    public final String getMethod()
    {
        // The method name is a literal here rather than a client constant.
        return "login";
    }
}
