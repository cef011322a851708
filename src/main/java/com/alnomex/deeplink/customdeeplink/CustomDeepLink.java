/*
 * Holds the link's fields, which are fixed at construction, plus a reason slot that can be set
 * afterwards with setInvalidDeeplinkReason. The class is Parcelable so it can travel in an Intent
 * or Bundle. The Parcel constructor reads values in exactly the order writeToParcel writes them:
 * the type name, three boxed ids, the table id, then the reason name or null. Any id may be null
 * when the link omits it or gives one that is not a number.
 */
package com.alnomex.deeplink.customdeeplink;

import android.os.Parcel;
import android.os.Parcelable;

import com.alnomex.deeplink.customdeeplink.CustomDeeplinkExecution.InvalidDeeplinkReason;
import com.alnomex.deeplink.customdeeplink.type.CustomMenuOrderDeepLink;

/**
 * A custom deep link: the venue, service mode, sales area and table it asks for, and, once
 * checked, why it could not be followed (null when it can).
 */
public class CustomDeepLink implements Parcelable {

    /**
     * MENU_ORDER is the only type, and its execution object is created fresh on every call.
     */
    public enum CustomDeepLinkType {
        MENU_ORDER;

        public CustomDeeplinkExecution getCustomDeepLinkExecutionClass() {
            return new CustomMenuOrderDeepLink();
        }
    }

    private final CustomDeepLinkType mCustomDeepLinkType;
    /**
     * The ids are boxed, so a missing query parameter stays null instead of becoming 0.
     */
    private final Long mVenueId;
    private final Long mServiceId;
    private final Long mSalesAreaId;
    private final String mTableId;
    private InvalidDeeplinkReason mInvalidDeeplinkReason;

    public CustomDeepLink(CustomDeepLinkType pType, Long pVenueId, Long pServiceId, Long pSalesAreaId, String pTableId) {
        mCustomDeepLinkType = pType;
        mVenueId = pVenueId;
        mServiceId = pServiceId;
        mSalesAreaId = pSalesAreaId;
        mTableId = pTableId;
    }

    protected CustomDeepLink(Parcel pIn) {
        // readValue keeps null ids intact, while an unknown type name makes valueOf throw
        // IllegalArgumentException.
        this(CustomDeepLinkType.valueOf(pIn.readString()), (Long) pIn.readValue(Long.class.getClassLoader()),
                (Long) pIn.readValue(Long.class.getClassLoader()), (Long) pIn.readValue(Long.class.getClassLoader()), pIn.readString());
        String lReason = pIn.readString();
        // A null string means no reason was recorded, matching the null that writeToParcel writes
        // for it.
        mInvalidDeeplinkReason = lReason != null ? InvalidDeeplinkReason.valueOf(lReason) : null;
    }

    public CustomDeepLinkType getCustomDeepLinkType() {
        return mCustomDeepLinkType;
    }

    public Long getVenueId() {
        return mVenueId;
    }

    public Long getServiceId() {
        return mServiceId;
    }

    public Long getSalesAreaId() {
        return mSalesAreaId;
    }

    public String getTableId() {
        return mTableId;
    }

    public InvalidDeeplinkReason getInvalidDeeplinkReason() {
        return mInvalidDeeplinkReason;
    }

    public void setInvalidDeeplinkReason(InvalidDeeplinkReason pReason) {
        mInvalidDeeplinkReason = pReason;
    }

    @Override
    public void writeToParcel(Parcel pDest, int pFlags) {
        pDest.writeString(mCustomDeepLinkType.name());
        // writeValue is used instead of writeLong so that null ids survive the round trip.
        pDest.writeValue(mVenueId);
        pDest.writeValue(mServiceId);
        pDest.writeValue(mSalesAreaId);
        pDest.writeString(mTableId);
        // The enum is stored by its name, so a parcel holding a name the enum no longer has fails
        // in valueOf when read.
        pDest.writeString(mInvalidDeeplinkReason != null ? mInvalidDeeplinkReason.name() : null);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CustomDeepLink> CREATOR = new Creator<CustomDeepLink>() {
        @Override
        public CustomDeepLink createFromParcel(Parcel pIn) {
            return new CustomDeepLink(pIn);
        }

        @Override
        public CustomDeepLink[] newArray(int pSize) {
            return new CustomDeepLink[pSize];
        }
    };
}
