/*
 * Verifies a one-time password for a login challenge read from the launching intent. The
 * constructor fills the screen's texts from the intent's OTPInfo. onVerifyClicked sends the
 * trimmed code with that info's type and the challenge's phone number and reset-password GUID. The
 * server reply reaches the view through a main-looper handler.
 */
package com.alnomex.otp.mvp.presenter;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.alnomex.calls.login.LoginCall;
import com.alnomex.otp.OTPInfo;
import com.alnomex.otp.mvp.view.OneTimePasswordView;
import com.ixvonor.api.APIErrorHandler;
import com.ixvonor.api.callback.LoginUserCallback;
import com.ixvonor.api.iOrderClient;
import com.ixvonor.api.response.ApiError;
import com.ixvonor.api.response.ApiResponse;
import com.ixvonor.api.response.LoginUserResponse;
import com.ixvonor.data.ChallengeLogin;
import com.obtavo.txdvenues.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the one-time password for a challenge (loginWithOTP). A confirmed sign-in signs the user
 * in and closes the screen.
 */
public class OneTimePasswordPresenterImpl implements OneTimePasswordPresenter {

    public static final String CHALLENGE_INTENT_KEY = "CHALLENGE_INTENT_KEY";
    public static final String OTP_INFO_INTENT_KEY = "OTP_INFO_INTENT_KEY";

    private final OneTimePasswordView view;
    private final BaseActivity activity;
    private final ChallengeLogin challengeLogin;
    private final OTPInfo otpInfo;
    /**
     * Runs on the main looper, so both server replies update the view on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public OneTimePasswordPresenterImpl(OneTimePasswordView view, BaseActivity activity, Intent intent) {
        this.view = view;
        this.activity = activity;
        this.challengeLogin = intent.getParcelableExtra(CHALLENGE_INTENT_KEY);
        OTPInfo info = (OTPInfo) intent.getSerializableExtra(OTP_INFO_INTENT_KEY);
        // Without an OTPInfo extra the screen works as a sign-in check, with the same texts
        // OTPHelper.getSignedInOTPInfo gives.
        this.otpInfo = info != null ? info : new OTPInfo(OTPInfo.OTPType.SIGN_IN, "Verify it's you", "Enter the code we sent to %s.");
        String phone = challengeLogin != null && challengeLogin.getPhoneNumber() != null ? challengeLogin.getPhoneNumber() : "your phone";
        // The %s in the message takes the phone number; with no challenge phone the text reads
        // "Enter the code we sent to your phone."
        view.setTexts(otpInfo.getTitle(), String.format(otpInfo.getMessage(), phone));
    }

    @Override
    public void onVerifyClicked(String code) {
        // A blank or whitespace-only code is rejected here without any request.
        if (code == null || code.trim().isEmpty()) {
            view.showError("Sorry", "Please enter the code.");
            return;
        }
        view.showProgress(true);
        try {
            activity.getTXDApplication().getIOrderClient().verifyOTP(otpInfo.getType(), challengeLogin == null ? null : challengeLogin.getPhoneNumber(),
                    code.trim(), challengeLogin == null ? null : challengeLogin.getResetPasswordGuid(), new LoginUserCallback() {
                        @Override
                        public void onRequestResult(iOrderClient pClient, ApiResponse pResponse, LoginUserResponse pResult) {
                            if (otpInfo.getType() == OTPInfo.OTPType.SIGN_IN) {
                                // Only a sign-in confirmation signs the user in, on the callback's
                                // thread and before the screen closes; other types just close the
                                // screen.
                                LoginCall.onSignedIn(pResult, false);
                            }
                            handler.post(() -> {
                                view.showProgress(false);
                                view.onFinish(false);
                            });
                        }

                        @Override
                        public void onRequestFailed(JSONObject pJson, ApiError pError) {
                            handler.post(() -> {
                                view.showProgress(false);
                                // The log-out error codes close the screen with true instead of
                                // showing the error.
                                if (pError.getHttpCode() == APIErrorHandler.API_ERROR_LOG_OUT || pError.getHttpCode() == APIErrorHandler.API_ERROR_LOG_OUT_LOYALTY) {
                                    view.onFinish(true);
                                } else {
                                    view.showError(pError.getTitle(), pError.getMessage());
                                }
                            });
                        }
                    });
        } catch (JSONException e) {
            // verifyOTP can throw JSONException while the request is being built, before any
            // callback runs, so the progress shown above is hidden here.
            view.showProgress(false);
            view.showError("Sorry", e.getMessage());
        }
    }
}
