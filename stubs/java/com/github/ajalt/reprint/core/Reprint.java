// A stand-in for Reprint (fingerprint authentication), which the Maven registry does not serve: it
// answers that no fingerprint hardware is present, so every authentication fails at once.
package com.github.ajalt.reprint.core;

import android.content.Context;

public final class Reprint {

    private Reprint() {
    }

    public static void initialize(final Context pContext) {
    }

    public static boolean isHardwarePresent() {
        return false;
    }

    public static boolean hasFingerprintRegistered() {
        return false;
    }

    public static void authenticate(final AuthenticationListener pListener) {
        pListener.onFailure(AuthenticationFailureReason.NO_HARDWARE, true, "No fingerprint hardware", 0, 0);
    }
}
