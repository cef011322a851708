// A stand-in for Reprint's authentication callback (Reprint is not served by the Maven registry).
package com.github.ajalt.reprint.core;

public interface AuthenticationListener {
    void onSuccess(int pModuleTag);

    void onFailure(AuthenticationFailureReason pReason, boolean pFatal, CharSequence pMessage, int pModuleTag, int pErrorCode);
}
