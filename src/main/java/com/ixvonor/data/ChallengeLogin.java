/*
 * An immutable pair of a phone number and a resetPasswordGuid string that can be passed between
 * Android components as a Parcelable.
 */
package com.ixvonor.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A sign-in that must first be confirmed with a one-time password sent to the phone number.
 */
public class ChallengeLogin implements Parcelable {

    private final String phoneNumber;
    private final String resetPasswordGuid;

    public ChallengeLogin(String phoneNumber, String resetPasswordGuid) {
        this.phoneNumber = phoneNumber;
        this.resetPasswordGuid = resetPasswordGuid;
    }

    /**
     * Reads the fields in the same order that writeToParcel writes them; if either order changed,
     * the two values would be swapped.
     */
    protected ChallengeLogin(Parcel in) {
        phoneNumber = in.readString();
        resetPasswordGuid = in.readString();
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getResetPasswordGuid() {
        return resetPasswordGuid;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(phoneNumber);
        dest.writeString(resetPasswordGuid);
    }

    /**
     * Android uses this to rebuild instances from a Parcel and to create typed arrays of them.
     */
    public static final Creator<ChallengeLogin> CREATOR = new Creator<ChallengeLogin>() {
        @Override
        public ChallengeLogin createFromParcel(Parcel in) {
            return new ChallengeLogin(in);
        }

        @Override
        public ChallengeLogin[] newArray(int size) {
            return new ChallengeLogin[size];
        }
    };
}
