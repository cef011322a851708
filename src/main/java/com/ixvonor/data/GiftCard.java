/*
 * Holds one gift card line of a basket: a nullable key and basket id, two strings and a primitive
 * amount. It serves as a greenDAO entity filled by GiftCardDao. It is also an
 * IBasketableVisitor.Basketable that answers grouping, quantity and JSON questions and
 * double-dispatches to a visitor. As a Parcelable, its writeToParcel and Parcel constructor must
 * keep the same field order.
 */
package com.ixvonor.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.alnomex.stylehelper.StyleHelperStyleKeys;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entity mapped to table "GIFT_CARD".
 */
public class GiftCard implements IBasketableVisitor.Basketable {

    private Long id;
    private Long basketId;
    private String loyaltyCode;
    private String transactionId;
    /**
     * Primitive, so it is never null; an entity built with the no-argument constructor has 0.0
     * until set.
     */
    private double amount;

    public GiftCard() {
    }

    public GiftCard(Long id, Long basketId, String loyaltyCode, String transactionId, double amount) {
        this.id = id;
        this.basketId = basketId;
        this.loyaltyCode = loyaltyCode;
        this.transactionId = transactionId;
        this.amount = amount;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; readValue is used for the two
     * Long fields so a null written by writeValue comes back as null.
     */
    protected GiftCard(Parcel in) {
        id = (Long) in.readValue(Long.class.getClassLoader());
        basketId = (Long) in.readValue(Long.class.getClassLoader());
        loyaltyCode = in.readString();
        transactionId = in.readString();
        amount = in.readDouble();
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

    public String getLoyaltyCode() {
        return this.loyaltyCode;
    }

    public void setLoyaltyCode(String loyaltyCode) {
        this.loyaltyCode = loyaltyCode;
    }

    public String getTransactionId() {
        return this.transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public double getAmount() {
        return this.amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    @Override
    public String getBasketGroupName() {
        return StyleHelperStyleKeys.Companion.getPluralGiftCardPhrase();
    }

    @Override
    public long getBasketGroupId() {
        // Every gift card reports the same fixed group id, -3, whatever its own id or basket id.
        return -3;
    }

    @Override
    public BasketItem getBasketItem() {
        // Returns null, so callers must not assume a Basketable always has a BasketItem.
        return null;
    }

    @Override
    public JSONObject convertToJSON() throws JSONException {
        JSONObject lJson = new JSONObject();
        // Only the transaction id is serialized; a null transaction id leaves the object empty,
        // since JSONObject.put with a null value removes the key.
        lJson.put("transactionId", transactionId);
        return lJson;
    }

    @Override
    public void onVisited(IBasketableVisitor visitor) {
        // Double dispatch: the static type of this selects the onVisit(GiftCard) overload.
        visitor.onVisit(this);
    }

    @Override
    public int getQuantity() {
        return 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(basketId);
        dest.writeString(loyaltyCode);
        dest.writeString(transactionId);
        dest.writeDouble(amount);
    }

    public static final Parcelable.Creator<GiftCard> CREATOR = new Parcelable.Creator<GiftCard>() {
        @Override
        public GiftCard createFromParcel(Parcel in) {
            return new GiftCard(in);
        }

        @Override
        public GiftCard[] newArray(int size) {
            return new GiftCard[size];
        }
    };

}
