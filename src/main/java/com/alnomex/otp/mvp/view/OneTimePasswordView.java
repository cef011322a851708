/*
 * Callbacks a one-time password presenter uses to update and close its screen.
 */
package com.alnomex.otp.mvp.view;

public interface OneTimePasswordView {
    void setTexts(String title, String message);

    void showProgress(boolean show);

    void showError(String title, String message);

    void onFinish(boolean sessionExpired);
}
