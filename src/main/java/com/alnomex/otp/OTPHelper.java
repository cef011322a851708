package com.alnomex.otp;

import java.io.Serializable;

public final class OTPHelper {

    private OTPHelper() {
    }

    /** The code screen for a sign-in that needs a one-time password. */
    public static Serializable getSignedInOTPInfo() {
        return new OTPInfo(OTPInfo.OTPType.SIGN_IN, "Verify it's you", "Enter the code we sent to %s.");
    }
}
