/*
 * Carries one TAX row, linked to a basket by basketId, and can be passed between Android
 * components as a Parcelable. The Parcel constructor reads fields in exactly the order
 * writeToParcel writes them. CREATOR is how the platform reaches that constructor.
 */
package com.ixvonor.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Entity mapped to table "TAX".
 */
public class Tax implements Parcelable {

    private Long id;
    private Long basketId;
    private String friendlyName;
    private Double taxAmount;
    /**
     * This is a primitive, so it is never null: it defaults to false and TaxDao stores it in a NOT
     * NULL column.
     */
    private boolean isCompulsory;
    private String phrase;
    private boolean wasRemoved;

    public Tax() {
    }

    public Tax(Long id, Long basketId, String friendlyName, Double taxAmount, boolean isCompulsory, String phrase, boolean wasRemoved) {
        this.id = id;
        this.basketId = basketId;
        this.friendlyName = friendlyName;
        this.taxAmount = taxAmount;
        this.isCompulsory = isCompulsory;
        this.phrase = phrase;
        this.wasRemoved = wasRemoved;
    }

    protected Tax(Parcel in) {
        // readValue pairs with writeValue and keeps nulls, so a Tax with no id or amount comes
        // back with null rather than 0.
        id = (Long) in.readValue(Long.class.getClassLoader());
        basketId = (Long) in.readValue(Long.class.getClassLoader());
        friendlyName = in.readString();
        taxAmount = (Double) in.readValue(Double.class.getClassLoader());
        // Booleans travel as one byte, 1 for true and 0 for false, matching writeToParcel.
        isCompulsory = in.readByte() != 0;
        phrase = in.readString();
        wasRemoved = in.readByte() != 0;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getBasketId() {
        return this.basketId;
    }

    public void setBasketId(Long basketId) {
        this.basketId = basketId;
    }

    public String getFriendlyName() {
        return this.friendlyName;
    }

    public void setFriendlyName(String friendlyName) {
        this.friendlyName = friendlyName;
    }

    public Double getTaxAmount() {
        return this.taxAmount;
    }

    public void setTaxAmount(Double taxAmount) {
        this.taxAmount = taxAmount;
    }

    public boolean getIsCompulsory() {
        return this.isCompulsory;
    }

    public void setIsCompulsory(boolean isCompulsory) {
        this.isCompulsory = isCompulsory;
    }

    public String getPhrase() {
        return this.phrase;
    }

    public void setPhrase(String phrase) {
        this.phrase = phrase;
    }

    public boolean getWasRemoved() {
        return this.wasRemoved;
    }

    public void setWasRemoved(boolean wasRemoved) {
        this.wasRemoved = wasRemoved;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the wire format. Reordering them, or adding a field here
        // without reading it at the same place in Tax(Parcel), scrambles every field after it.
        dest.writeValue(id);
        dest.writeValue(basketId);
        dest.writeString(friendlyName);
        dest.writeValue(taxAmount);
        dest.writeByte((byte) (isCompulsory ? 1 : 0));
        dest.writeString(phrase);
        dest.writeByte((byte) (wasRemoved ? 1 : 0));
    }

    /**
     * The platform uses this static field to rebuild Tax objects and arrays when unparceling.
     */
    public static final Parcelable.Creator<Tax> CREATOR = new Parcelable.Creator<Tax>() {
        @Override
        public Tax createFromParcel(Parcel in) {
            return new Tax(in);
        }

        @Override
        public Tax[] newArray(int size) {
            return new Tax[size];
        }
    };

}
