/*
 * Holds one reward record that is at once a greenDAO entity, a basket entry and an Android Parcel
 * payload. Values arrive through the constructors, the DAO's readEntity or a parcel. Persistence
 * calls go back through delete, refresh and update, and these work only after RewardItemDao has
 * attached a session through __setDaoSession. As a basket entry the item reports a fixed group and
 * label, a value text formatted in the current venue's locale, and a JSON body holding only its
 * transaction id. onVisited passes the item to the visitor's RewardItem overload, so callers can
 * handle rewards apart from other basket entries.
 */
package com.ixvonor.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.obtavo.model.Accessor;
import com.alnomex.stylehelper.StyleHelperStyleKeys;

import java.text.NumberFormat;

import org.greenrobot.greendao.DaoException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A mutable bean. Price, discount, balance and cost each have a boxed setter and a primitive
 * setter; Java picks the overload from the argument's static type.
 */
public class RewardItem implements IBasketableVisitor.Basketable {
    /**
     * Primary key, stored in the _id column. RewardItemDao.updateKeyAfterInsert overwrites it with
     * the row id after an insert.
     */
    private long id;

    private String rewardId;

    private String aztecId;

    private String rewardName;

    private double itemPrice;

    private double itemDiscountPercent;

    private boolean selected;

    private boolean isUnlimited;

    /**
     * Ties the reward to a basket. RewardItemDao._queryBasket_Rewards filters on this column.
     */
    private long basketId;


    private String rewardDescription;

    private String availableToDate;

    private int quantity;

    private double balance;

    private boolean displayReward;

    private double cost;

    /**
     * The only value that convertToJSON sends.
     */
    private String transactionId;

    private String costType;

    private String type;


    /**
     * The item starts unselected with quantity 0. rewardId, balance, cost, basketId, transactionId
     * and the flags keep their defaults of null, 0 or false.
     */
    public RewardItem(long id, String aztecId, String rewardName, double itemPrice, double itemDiscountPercent, String rewardDescription, String availableToDate) {
        this.setId(id);
        this.setAztecId(aztecId);
        this.setRewardName(rewardName);
        this.setItemPrice(itemPrice);
        this.setItemDiscountPercent(itemDiscountPercent);
        this.setSelected(false);
        this.setRewardDescription(rewardDescription);
        this.setAvailableToDate(availableToDate);
        this.setQuantity(0);
    }

    /**
     * The copy always starts unselected. Every other field is taken from the source.
     */
    public RewardItem(RewardItem item){
        this.setId(item.getId());
        this.setRewardId(item.getRewardId());
        this.setAztecId(item.getAztecId());
        this.setRewardName(item.getRewardName());
        this.setItemPrice(item.getItemPrice());
        this.setItemDiscountPercent(item.getItemDiscountPercent());
        this.setSelected(false);
        this.setRewardDescription(item.getRewardDescription());
        this.setAvailableToDate(item.getAvailableToDate());
        this.setBalance(item.getBalance());
        this.setCost(item.getCost());
        this.setIsUnlimited(item.getIsUnlimited());
        this.setDisplayReward(item.getDisplayReward());
        this.setCostType(item.getCostType());
        this.setType(item.getType());
        // basketId and transactionId are copied too, so the copy points at the same basket and
        // produces the same JSON.
        this.setBasketId(item.getBasketId());
        this.setQuantity(item.getQuantity());
        this.setTransactionId(item.getTransactionId());
    }


    /**
     * aztecId, basketId, quantity and transactionId keep their defaults of null or 0.
     */
    public RewardItem(long id, String rewardId, String rewardName, double itemPrice, double itemDiscountPercent, String rewardDescription, String availableToDate, double balance, double cost, boolean isUnlimited, boolean displayReward, String costType, String type) {
        this.setId(id);
        this.setRewardId(rewardId);
        this.setRewardName(rewardName);
        this.setItemPrice(itemPrice);
        this.setItemDiscountPercent(itemDiscountPercent);
        this.setSelected(false);
        this.setRewardDescription(rewardDescription);
        this.setAvailableToDate(availableToDate);
        this.setBalance(balance);
        this.setCost(cost);
        this.setIsUnlimited(isUnlimited);
        this.setDisplayReward(displayReward);
        this.setCostType(costType);
        this.setType(type);
    }


    /**
     * The arguments are stored as passed: basketId becomes id, menuItemName becomes rewardId,
     * rewardId becomes aztecId and size becomes rewardName. The item starts selected, while the
     * other constructors leave it unselected.
     */
    public RewardItem(long basketId, String menuItemName, int quantity, String rewardId, String size, double itemPrice, double itemDiscountPercent) {
        this.setId(basketId);
        this.setRewardId(menuItemName);
        this.setQuantity(quantity);
        this.setAztecId(rewardId);
        this.setRewardName(size);
        this.setItemPrice(itemPrice);
        this.setItemDiscountPercent(itemDiscountPercent);
        this.setSelected(true);
    }

    /**
     * Boxes a primitive field, so the result is never null.
     */
    public Double getItemPrice() {
        return itemPrice;
    }

    /**
     * The argument is unboxed, so a null Double throws NullPointerException here.
     */
    public void setItemPrice(Double itemPrice) {
        this.itemPrice = itemPrice;
    }

    public Double getItemDiscountPercent() {
        return itemDiscountPercent;
    }

    public void setItemDiscountPercent(Double discountPercent) {
        this.itemDiscountPercent = discountPercent;
    }

    /**
     * transient keeps both DAO handles out of Java serialisation. They stay null until
     * __setDaoSession runs.
     */
    private transient RewardItemDao myDao;
    private transient DaoSession daoSession;

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // myDao is set only by __setDaoSession, which RewardItemDao.attachEntity calls. An item
        // built with new and never loaded or inserted through the DAO throws here.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    @Override
    public String getBasketGroupName() {
        // Every reward item returns the same label, so all rewards appear under one heading built
        // from the style keys' plural phrase.
        return StyleHelperStyleKeys.Companion.getPluralLoyaltyRewardPhrase() + " to apply";
    }

    @Override
    public long getBasketGroupId() {
        // A constant, so every reward item falls into the same basket group whatever its own id
        // is.
        return -2;
    }

    @Override
    public BasketItem getBasketItem() {
        // No BasketItem backs a reward, so callers get null here.
        return null;
    }

    @Override
    public JSONObject convertToJSON() throws JSONException {
        JSONObject orderJson = new JSONObject();
        // Only the transaction id goes into the JSON. If it is null, org.json's put removes the
        // key and the result is an empty object.
        orderJson.put("transactionId", this.getTransactionId());

        return orderJson;
    }

    public String getValueText() {
        String valueText = "";
        // The discount takes precedence over the price. The discount is held as a whole percent:
        // 15 becomes 0.15 and formats as "-15%" in an English locale. With no positive discount, a
        // price of 2.5 formats in the venue's currency, for example "-$2.50" for a US locale. If
        // neither value is positive the text stays empty. Both branches need Accessor's current
        // venue.
        if(getItemDiscountPercent() != null && getItemDiscountPercent() > 0){
                valueText = "-" + NumberFormat.getPercentInstance(Accessor.getCurrent().getCurrentVenue().getVenueLocale()).format(getItemDiscountPercent() * 0.01);
        } else if (getItemPrice() != null && getItemPrice() > 0){
                valueText = "-" + NumberFormat.getCurrencyInstance(Accessor.getCurrent().getCurrentVenue().getVenueLocale()).format(getItemPrice());
        }
        return valueText;
    }

    @Override
    public void onVisited(IBasketableVisitor visitor) {
        // Double dispatch: this calls the visitor's overload for RewardItem.
        visitor.onVisit(this);
    }

    /**
     * Reads in exactly the order writeToParcel writes, so changing one without the other shifts
     * every later field. Fields not written to the parcel, such as description, balance, cost, the
     * flags, basketId, transactionId and the type strings, come back as 0, false or null.
     */
    protected RewardItem(Parcel in) {
        id = in.readLong();
        rewardId = in.readString();
        quantity = in.readInt();
        aztecId = in.readString();
        rewardName = in.readString();
        itemPrice = in.readDouble();
        itemDiscountPercent = in.readDouble();
        selected = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(rewardId);
        dest.writeInt(quantity);
        dest.writeString(aztecId);
        dest.writeString(rewardName);
        dest.writeDouble(itemPrice);
        dest.writeDouble(itemDiscountPercent);
        // The boolean travels as one byte, 1 or 0. The parcel constructor reads it back as true
        // for any non-zero value.
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    /**
     * The Android framework looks up this static CREATOR by name to rebuild items from a parcel.
     */
    public static final Parcelable.Creator<RewardItem> CREATOR = new Parcelable.Creator<RewardItem>() {
        @Override
        public RewardItem createFromParcel(Parcel in) {
            return new RewardItem(in);
        }

        @Override
        public RewardItem[] newArray(int size) {
            return new RewardItem[size];
        }
    };

    public Double getBalance() {
        return balance;
    }

    /**
     * Boxed overload. Passing null throws NullPointerException on unboxing.
     */
    public void setBalance(Double balance) {
        this.balance = balance;
    }

    public Double getCost() {
        return cost;
    }

    /**
     * Boxed overload. Passing null throws NullPointerException on unboxing.
     */
    public void setCost(Double cost) {
        this.cost = cost;
    }

    /**
     * Assigns every field directly, in the table's column order. RewardItemDao.readEntity uses
     * this constructor when it builds an entity from a cursor row.
     */
    public RewardItem(long id, String rewardId, String aztecId,
            String rewardName, double itemPrice, double itemDiscountPercent,
            boolean selected, boolean isUnlimited, long basketId,
            String rewardDescription, String availableToDate, int quantity,
            double balance, boolean displayReward, double cost,
            String transactionId, String costType, String type) {
        this.id = id;
        this.rewardId = rewardId;
        this.aztecId = aztecId;
        this.rewardName = rewardName;
        this.itemPrice = itemPrice;
        this.itemDiscountPercent = itemDiscountPercent;
        this.selected = selected;
        this.isUnlimited = isUnlimited;
        this.basketId = basketId;
        this.rewardDescription = rewardDescription;
        this.availableToDate = availableToDate;
        this.quantity = quantity;
        this.balance = balance;
        this.displayReward = displayReward;
        this.cost = cost;
        this.transactionId = transactionId;
        this.costType = costType;
        this.type = type;
    }

    /**
     * Leaves every field at its default.
     */
    public RewardItem() {
    }

    /**
     * Called from RewardItemDao.attachEntity. Passing null detaches the item, after which delete,
     * refresh and update throw DaoException.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getRewardItemDao() : null;
    }

    public String getAvailableToDate() {
        return this.availableToDate;
    }

    public String getAztecId() {
        return this.aztecId;
    }

    public long getBasketId() {
        return this.basketId;
    }

    public String getCostType() {
        return this.costType;
    }

    public boolean getDisplayReward() {
        return this.displayReward;
    }

    public long getId() {
        return this.id;
    }

    public boolean getIsUnlimited() {
        return this.isUnlimited;
    }

    @Override
    public int getQuantity() {
        return this.quantity;
    }

    public String getRewardDescription() {
        return this.rewardDescription;
    }

    public String getRewardId() {
        return this.rewardId;
    }

    public String getRewardName() {
        return this.rewardName;
    }

    public boolean getSelected() {
        return this.selected;
    }

    public String getTransactionId() {
        return this.transactionId;
    }

    public String getType() {
        return this.type;
    }

    public void setAvailableToDate(String availableToDate) {
        this.availableToDate = availableToDate;
    }

    public void setAztecId(String aztecId) {
        this.aztecId = aztecId;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public void setBasketId(long basketId) {
        this.basketId = basketId;
    }

    public void setCost(double cost) {
        this.cost = cost;
    }

    public void setCostType(String costType) {
        this.costType = costType;
    }

    public void setDisplayReward(boolean displayReward) {
        this.displayReward = displayReward;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIsUnlimited(boolean isUnlimited) {
        this.isUnlimited = isUnlimited;
    }

    public void setItemDiscountPercent(double itemDiscountPercent) {
        this.itemDiscountPercent = itemDiscountPercent;
    }

    public void setItemPrice(double itemPrice) {
        this.itemPrice = itemPrice;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setRewardDescription(String rewardDescription) {
        this.rewardDescription = rewardDescription;
    }

    public void setRewardId(String rewardId) {
        this.rewardId = rewardId;
    }

    public void setRewardName(String rewardName) {
        this.rewardName = rewardName;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns the same field as getSelected, which is the getter the DAO uses.
     */
    public boolean isSelected() {
        return selected;
    }

    public boolean isUnlimited() {
        return isUnlimited;
    }
}
