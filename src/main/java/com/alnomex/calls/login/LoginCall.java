/*
 * Sends the email and password through the order client. A reply without a challenge is stored by
 * onSignedIn before the listener's success runs, so Preferences already hold the user by then; a
 * challenged reply is stored nowhere and goes only to the listener. A JSON error while building
 * the request reaches onError as an encoding ApiError.
 */
package com.alnomex.calls.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ixvonor.api.APIErrorHandler;
import com.ixvonor.api.callback.LoginUserCallback;
import com.ixvonor.api.iOrderClient;
import com.ixvonor.api.response.ApiError;
import com.ixvonor.api.response.ApiResponse;
import com.ixvonor.api.response.LoginUserResponse;
import com.ixvonor.events.EventUserSignInStateChanged;
import com.obtavo.model.Accessor;
import com.obtavo.txdvenues.TXDApplication;
import com.obtavo.txdvenues.prefs.Preferences;
import com.alnomex.profile.ProfileManager;

import org.greenrobot.eventbus.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Signs a user in with email and password. A reply without a one-time-password challenge signs
 * the user in here; the listener is told on the request's thread.
 */
public final class LoginCall {

    public interface LoginListener {
        void success(LoginUserResponse response);

        void onError(ApiError apiError);
    }

    private LoginCall() {
    }

    public static void login(LoginListener listener, String email, String password, Activity activity) {
        try {
            ((TXDApplication) activity.getApplication()).getIOrderClient().onLoginUser(email, password, new LoginUserCallback() {
                @Override
                public void onRequestResult(iOrderClient pClient, ApiResponse pResponse, LoginUserResponse pResult) {
                    // With a challenge, nothing is stored; the listener receives the same response
                    // and decides what follows.
                    if (pResult.getChallengeLogin() == null) {
                        onSignedIn(pResult, false);
                    }
                    listener.success(pResult);
                }

                @Override
                public void onRequestFailed(JSONObject pJson, ApiError pError) {
                    listener.onError(pError);
                }
            });
        } catch (JSONException e) {
            listener.onError(new ApiError(APIErrorHandler.API_ERROR_ENCODING_JSON, "Couldn't sign in", e.getMessage()));
        }
    }

    /**
     * Keeps the signed-in user's token and details, then tells the app (signedUp: a new account).
     */
    public static void onSignedIn(LoginUserResponse response, boolean signedUp) {
        Preferences preferences = Accessor.getCurrent().getPreferences();
        // A reply without a token keeps the token stored earlier instead of clearing it.
        if (response.getUserToken() != null) {
            preferences.setXAuthToken(response.getUserToken());
        }
        preferences.setIsSignedIn(true);
        preferences.setEmailAddress(response.getEmailAddress());
        // optString with a null fallback writes null for a missing field, so an earlier user's
        // names do not survive; if getUser() is null, the earlier names and loyalty code stay.
        if (response.getUser() != null) {
            preferences.setFirstName(response.getUser().optString("firstName", null));
            preferences.setSurname(response.getUser().optString("lastName", null));
            preferences.setLoyaltyCode(response.getUser().optString("loyaltyCode", null));
        }
        // Preferences are written on the calling thread, while the event and the profile UI update
        // are posted to the main looper, since the reply may arrive on another thread.
        new Handler(Looper.getMainLooper()).post(() -> {
            EventBus.getDefault().post(new EventUserSignInStateChanged(true, signedUp, null));
            ProfileManager.getInstance().updateProfileUI();
        });
    }
}
