package com.alnomex.otp;

import java.io.Serializable;

/**
 * What a one-time password confirms, and how the code screen asks for it.
 */
public class OTPInfo implements Serializable {

    public enum OTPType { SIGN_IN, DELETE_ACCOUNT }

    private final OTPType type;
    private final String title;
    private final String message;

    public OTPInfo(OTPType type, String title, String message) {
        this.type = type;
        this.title = title;
        this.message = message;
    }

    public OTPType getType() { return type; }
    public String getTitle() { return title; }
    /** The message; "%s" stands for the phone number the code went to. */
    public String getMessage() { return message; }
}
