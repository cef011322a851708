/*
 * Presenter call for the code the user enters on the one-time password screen.
 */
package com.alnomex.otp.mvp.presenter;

public interface OneTimePasswordPresenter {
    void onVerifyClicked(String code);
}
