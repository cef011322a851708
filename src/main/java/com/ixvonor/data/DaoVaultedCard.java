/*
 * Holds one saved payment card row (key, token, last four digits, card type, expired and default
 * flags) and lets it pass between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor must handle the fields in the same order and with the same types. Otherwise the
 * rebuilt card gets shifted or garbled values.
 */
package com.ixvonor.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Entity mapped to table "DAO_VAULTED_CARD".
 */
public class DaoVaultedCard implements Parcelable {

    /**
     * Nullable so an unsaved card can leave the id to SQLite; DaoVaultedCardDao fills it in after
     * insert.
     */
    private Long id;
    private String token;
    private String lastFourDigits;
    private String cardType;
    private boolean isExpired;
    private boolean isDefault;

    public DaoVaultedCard() {
    }

    public DaoVaultedCard(Long id, String token, String lastFourDigits, String cardType, boolean isExpired, boolean isDefault) {
        this.id = id;
        this.token = token;
        this.lastFourDigits = lastFourDigits;
        this.cardType = cardType;
        this.isExpired = isExpired;
        this.isDefault = isDefault;
    }

    protected DaoVaultedCard(Parcel in) {
        // readValue with the Long class loader pairs with writeValue in writeToParcel, so a null
        // id comes back as null instead of being forced to a number.
        id = (Long) in.readValue(Long.class.getClassLoader());
        token = in.readString();
        lastFourDigits = in.readString();
        cardType = in.readString();
        // Each boolean travels as one byte: 1 for true, 0 for false. Any non-zero byte reads back
        // as true.
        isExpired = in.readByte() != 0;
        isDefault = in.readByte() != 0;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getToken() {
        return this.token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getLastFourDigits() {
        return this.lastFourDigits;
    }

    public void setLastFourDigits(String lastFourDigits) {
        this.lastFourDigits = lastFourDigits;
    }

    public String getCardType() {
        return this.cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public boolean getIsExpired() {
        return this.isExpired;
    }

    public void setIsExpired(boolean isExpired) {
        this.isExpired = isExpired;
    }

    public boolean getIsDefault() {
        return this.isDefault;
    }

    public void setIsDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeString(token);
        dest.writeString(lastFourDigits);
        dest.writeString(cardType);
        dest.writeByte((byte) (isExpired ? 1 : 0));
        dest.writeByte((byte) (isDefault ? 1 : 0));
    }

    public static final Parcelable.Creator<DaoVaultedCard> CREATOR = new Parcelable.Creator<DaoVaultedCard>() {
        @Override
        public DaoVaultedCard createFromParcel(Parcel in) {
            return new DaoVaultedCard(in);
        }

        @Override
        public DaoVaultedCard[] newArray(int size) {
            return new DaoVaultedCard[size];
        }
    };

}
