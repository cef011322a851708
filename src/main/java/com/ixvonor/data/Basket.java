/*
 * Holds a customer's order basket: a greenDAO-backed entity whose item, voucher, reward and
 * gift-card lists load lazily from the database, plus a Parcelable snapshot and a builder that
 * rebuilds a detached basket from a past order's JSON response. Entity operations (the lazy
 * getters, delete, refresh, update) need a session attached through __setDaoSession first, or they
 * throw DaoException. Many methods work through Accessor's current basket rather than this
 * instance, so emptying a basket also resets tip, table and time slot on whichever basket is
 * current. The nested EOrderingMode enum maps the numeric orderType to per-mode capabilities.
 */
package com.ixvonor.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixvonor.api.request.CheckBasketRequest;
import com.ixvonor.api.request.CheckVoucherRequest;
import com.obtavo.model.Accessor;
import com.obtavo.util.Util;
import com.alnomex.giftcard.GiftCardHelper;
import com.alnomex.reward.RewardHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as both a database row (id, table, sales area, order type, time slot) and an in-memory
 * carrier of server totals; only the fields listed in writeToParcel survive parcelling.
 */
public class Basket implements Parcelable {


    public String moaOrderIdentifier;
    public String nonce;
    public JSONObject configuration;
    private List<BasketItem> items;
    private List<DaoVoucher> vouchers;
    List<RewardItem> rewards;
    List<GiftCard> giftCards;
    public String basketResponseId;
    public Double basketTotal;
    /**
     * Starts at 0 and 0.0, which emptyBasket writes back onto the current basket.
     */
    public int tipPercentage = 0;
    public Double tip = 0.0;
    public Double basketAmount = 0.0;
    public String braintreeToken;
    public Date orderTimeStamp;
    public Long accountNumber;
    public String paymentMethod;
    public Long venueID;
    /**
     * Not parcelled, so a basket recreated from a Parcel always reads 0 here.
     */
    public double forfeitedAmount;
    public Double grandTotal;
    public String additionalInformation;
    public String chargeToRoomNumber;
    /**
     * Set directly by createOrderBasket and the Parcel constructor and never loaded from the
     * database; may be null on a basket built any other way.
     */
    private ArrayList<Tax> taxesList;
    private Long id;

    private Long salesAreaId;
    /**
     * Cached target of the to-one link; valid only while aztecSalesArea__resolvedKey equals
     * salesAreaId.
     */
    private AztecSalesArea aztecSalesArea;

    private String tableName;
    private String tableUUId;

    private String timeSlot;
    /**
     * Numeric EOrderingMode id (1, 2, 6 or 9 for known modes); getOrderMode turns it into the
     * enum.
     */
    private int orderType;
    private String orderSalesAreaFriendlyName;

    /**
     * Field-wise constructor for persistence; the lists stay null so they load on first access
     * once a session is attached.
     */
    public Basket(Long id, String tableUUId, Long salesAreaId, int orderType, String timeSlot) {
        this.id = id;
        this.tableUUId = tableUUId;
        this.salesAreaId = salesAreaId;
        this.orderType = orderType;
        this.timeSlot = timeSlot;
    }

    /**
     * Leaves every list null, so the lazy getters query the database, or throw if no session is
     * attached yet.
     */
    public Basket() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; adding, removing or reordering a field in
     * one method without the other shifts every later value. id and the DAO session are not
     * restored, so a list that was null when written comes back null and its lazy getter then
     * throws DaoException.
     */
    protected Basket(Parcel in) {
        items = in.createTypedArrayList(BasketItem.CREATOR);
        vouchers = in.createTypedArrayList(DaoVoucher.CREATOR);
        rewards = in.createTypedArrayList(RewardItem.CREATOR);
        giftCards = in.createTypedArrayList(GiftCard.CREATOR);
        basketResponseId = in.readString();
        tableName = in.readString();
        tableUUId = in.readString();
        basketTotal = in.readDouble();
        tip=in.readDouble();
        tipPercentage = in.readInt();
        basketAmount = in.readDouble();
        orderTimeStamp = (Date) in.readSerializable();
        moaOrderIdentifier = in.readString();
        braintreeToken=in.readString();
        accountNumber = in.readLong();
        paymentMethod = in.readString();
        venueID=in.readLong();
        salesAreaId=in.readLong();
        orderSalesAreaFriendlyName=in.readString();
        timeSlot=in.readString();
        orderType=in.readInt();
        grandTotal=in.readDouble();
        additionalInformation=in.readString();
        chargeToRoomNumber = in.readString();
        setTaxesList(in.createTypedArrayList(Tax.CREATOR));
    }
    public static final Creator<Basket> CREATOR = new Creator<Basket>() {
        @Override
        public Basket createFromParcel(Parcel in) {
            return new Basket(in);
        }

        @Override
        public Basket[] newArray(int size) {
            return new Basket[size];
        }
    };

    /**
     * Linear scan over getItems(), which may hit the database first; returns null when no item has
     * that id.
     */
    public BasketItem getBasketItemById (long id) {
        for (BasketItem item : getItems()) {
            if (item.getId()==id) {
                return item;
            }
        }

        return null;
    }

    /**
     * Method to calculate what the cost of the basket will be.
     */
    public float getBasketCost() {
        float totalCost = 0.0f;

        for (BasketItem basketItem : getItems()) {
            float itemCost = basketItem.getItemCost();
            float multiplierQuantity = basketItem.getQuantity();
            totalCost += itemCost * multiplierQuantity;
        }

        return totalCost;
    }

    /**
     * Clears the basket in a set order: tax rows of the current basket, this basket's vouchers,
     * its rewards, then its items and their children, then time slot, tip, table and stored
     * additional-info preferences, and finally every gift card in the database.
     */
    public void emptyBasket() {
        removeTaxesStatus();
        removeVouchers();
        if(getRewards()!=null) {
            // Iterates a copy because removal from the current basket's reward list would change
            // the list being looped over when this basket is the current one.
            List<RewardItem> rewardItems = new ArrayList<>();
            rewardItems.addAll(getRewards());
            for (RewardItem item : rewardItems) {
                // Only rewards whose basketId matches this basket are removed; the session is
                // attached just before delete so delete does not fail on a detached entity.
                if (this.getId().longValue() == item.getBasketId()) {
                    if (Accessor.getCurrent().getCurrentBasket() != null) {
                        Accessor.getCurrent().getCurrentBasket().getRewards().remove(item);
                    }
                    item.__setDaoSession(Accessor.getCurrent().getDaoSession());
                    item.delete();
                }
            }
        }

        for (BasketItem item : this.getItems()) {
            item.deleteDeep();
        }

        // Nulls the cached list so the next getItems() requeries the database instead of returning
        // deleted entities.
        items = null;

        refreshTimeSlot();

        // Tip and table are reset on the current basket, which need not be this instance.
        if (Accessor.getCurrent().getCurrentBasket() != null) {
            Accessor.getCurrent().getCurrentBasket().tip=0.0;
            Accessor.getCurrent().getCurrentBasket().tipPercentage=0;
            removeTableSelection();
        }
        Accessor.getCurrent().getPreferences().setAdditionalInfo("");
        Accessor.getCurrent().getPreferences().setValidAdditionalInfo("");
        GiftCardHelper.INSTANCE.removeAllGiftCardFromDB();
    }

    /**
     * Clears table id and name on the current basket and persists that through update(); does
     * nothing when there is no current basket.
     */
    public void removeTableSelection() {
        if (Accessor.getCurrent().getCurrentBasket() != null) {
            Accessor.getCurrent().getCurrentBasket().setTableUUId(null);
            Accessor.getCurrent().getCurrentBasket().setTableName(null);
            Accessor.getCurrent().getCurrentBasket().update();
        }
    }

    /**
     * Deletes only vouchers linked to this basket's id, then nulls the cache so getVouchers()
     * reloads from the database next time.
     */
    public void removeVouchers() {
        if (getVouchers() != null) {
            for (DaoVoucher voucher : getVouchers()) {
                if (this.getId().equals(voucher.getBasketId())) {
                    voucher.delete();
                }
            }
        }
        vouchers = null;
    }

    /**
     * Bulk-deletes Tax rows for the current basket's id, not this one's; returns early when there
     * is no current basket or it has no id yet. The delete does not detach entities, so Tax
     * objects already cached by the session stay in memory.
     */
    public void removeTaxesStatus() {
        if (Accessor.getCurrent().getCurrentBasket() == null) {
            return;
        }
        if (Accessor.getCurrent().getCurrentBasket().getId() == null) {
            return;
        }
        Accessor.getCurrent().getDaoSession()
                .getTaxDao().queryBuilder()
                .where(TaxDao.Properties.BasketId.eq(Accessor.getCurrent().getCurrentBasket().getId()))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * Builds a detached basket from an order response. basketTotal, basketId, basket,
     * moaOrderIdentifier, accountNumber and venueId are required and a missing one throws
     * JSONException; the other keys fall back to defaults. The lists are preset to empty so the
     * lazy getters never try the absent session.
     */
    public static Basket createOrderBasket(JSONObject lastOrderResponse) throws JSONException {
        Basket basket = new Basket();
        basket.items = new ArrayList<>(0);
        basket.vouchers = new ArrayList<>(0);
        basket.rewards = new ArrayList<>(0);
        basket.giftCards = new ArrayList<>(0);

        basket.basketTotal = lastOrderResponse.getDouble("basketTotal");
        // grandTotal falls back to basketTotal, e.g. a response with only basketTotal 12.0 gets
        // grandTotal 12.0; tip falls back to 0.
        basket.grandTotal = lastOrderResponse.has("grandTotal") ? lastOrderResponse.getDouble("grandTotal") : lastOrderResponse.getDouble("basketTotal");
        basket.tip = lastOrderResponse.has("tip") ? lastOrderResponse.getDouble("tip") : 0;
        basket.basketResponseId = lastOrderResponse.getString("basketId");

        // The ordering mode comes from the first basket line's orderingModeId, e.g. 2 gives
        // CLICK_AND_COLLECT; an empty basket array or a missing key keeps ORDER_AND_PAY (1).
        int receivedOrderingMode = EOrderingMode.ORDER_AND_PAY.getId();

        if (lastOrderResponse.getJSONArray("basket").length() > 0) {
            receivedOrderingMode = lastOrderResponse.getJSONArray("basket").getJSONObject(0).optInt("orderingModeId",
                    EOrderingMode.ORDER_AND_PAY.getId());
        }
        basket.setOrderType(receivedOrderingMode);

        if (lastOrderResponse.has("tableName")) {
            basket.tableName = lastOrderResponse.getString("tableName");
        }
        if (lastOrderResponse.has("timeSlot")) {
            basket.timeSlot = String.valueOf(lastOrderResponse.getString("timeSlot"));
        }
        if (lastOrderResponse.has("additionalInformation")) {
            // Stored only when the value is a JSON array, as that array's JSON text; any other
            // type leaves the field null.
            Object additionalInfo = lastOrderResponse.get("additionalInformation");
            if (additionalInfo instanceof JSONArray) {
                basket.additionalInformation=
                        lastOrderResponse.get("additionalInformation").toString();
            }
        }

        if (lastOrderResponse.has("salesAreaId")) {
            basket.salesAreaId = lastOrderResponse.getLong("salesAreaId");
        } else {
            // -1 marks a response without a sales area; this value is also passed to every basket
            // item built below.
            basket.salesAreaId = -1L;
        }

        if (lastOrderResponse.has("salesAreaName")) {
            basket.orderSalesAreaFriendlyName = lastOrderResponse.getString("salesAreaName");
        }

        //GET AND SAVE TAXES LIST
        ArrayList<Tax> mTaxesList = new ArrayList<>();
        if (lastOrderResponse.has("taxes")) {
            JSONArray mTaxesArray = lastOrderResponse.getJSONArray("taxes");
            for (int i = 0; i < mTaxesArray.length(); i++) {
                JSONObject taxJsonObj = mTaxesArray.getJSONObject(i);
                // Display name prefers friendlyName and falls back to name when it is missing or
                // empty; optDouble yields NaN when amount is absent.
                Tax tax = new Tax ();
                tax.setFriendlyName(taxJsonObj.optString("friendlyName"));
                if (tax.getFriendlyName().isEmpty()) {
                    tax.setFriendlyName(taxJsonObj.optString("name"));
                }
                tax.setTaxAmount(taxJsonObj.optDouble("amount"));

                mTaxesList.add(tax);
            }
            basket.setTaxesList(mTaxesList);
        }
        basket.setTaxesList(mTaxesList);

        basket.orderTimeStamp = Util.getDate(lastOrderResponse, "orderTimestamp");
        basket.moaOrderIdentifier = lastOrderResponse.getString("moaOrderIdentifier");
        basket.accountNumber = lastOrderResponse.getLong("accountNumber");
        basket.venueID = lastOrderResponse.getLong("venueId");
        basket.paymentMethod = lastOrderResponse.has("paidBy") ? lastOrderResponse.getString("paidBy") : "";

        if (lastOrderResponse.has("braintreeToken")){
            basket.braintreeToken=lastOrderResponse.getString("braintreeToken");
        }

        if (lastOrderResponse.has("basket")) {
            JSONArray basketItems = lastOrderResponse.getJSONArray("basket");
            int itemArrayLength = basketItems.length();
            for (int i = 0; i < itemArrayLength; i++) {
                // A line carrying loyaltyTransactionId becomes a reward; every other line becomes
                // a basket item, so each line lands in exactly one list.
                if(basketItems.getJSONObject(i).has("loyaltyTransactionId")){
                    RewardItem rewardItem = RewardHelper.getRewardItemFromJson(basketItems.getJSONObject(i));
                    basket.rewards.add(rewardItem);
                } else {
                    BasketItem basketItem = CheckBasketRequest.createResponseBasketItem(basketItems.getJSONObject(i),
                            basket.salesAreaId, false);
                    basket.items.add(basketItem);
                }

            }
        }

        basket.vouchers = new ArrayList<>(0);
        if (lastOrderResponse.has("voucherLines")) {
            JSONArray vouchersArray = lastOrderResponse.getJSONArray("voucherLines");
            int vouchersArrayLength = vouchersArray.length();
            for (int i = 0; i < vouchersArrayLength; i++) {
                // Voucher lines are built with a null second argument and -1 as the basket id, not
                // tied to any stored basket.
                DaoVoucher voucher =
                        CheckVoucherRequest.createResponseVoucher(
                                vouchersArray.getJSONObject(i), null, -1L);
                basket.vouchers.add(voucher);
            }
        }

        // Each gift-card line is turned into a GiftCard by GiftCardHelper and appended; absent key
        // leaves the list empty.
        if (lastOrderResponse.has("giftCardLines")) {
            JSONArray vouchersArray = lastOrderResponse.getJSONArray("giftCardLines");
            for (int i = 0; i < vouchersArray.length(); i++) {
                JSONObject mGiftCardJsonObj = vouchersArray.getJSONObject(i);
                GiftCard mGiftCard = GiftCardHelper.INSTANCE.getGiftCardItemFromJson(mGiftCardJsonObj);
                basket.giftCards.add(mGiftCard);
            }
        }
        // optString gives an empty string when roomNumber is absent, so this field is never null
        // here.
        basket.chargeToRoomNumber = lastOrderResponse.optString("roomNumber");
        return basket;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(items);
        dest.writeTypedList(vouchers);
        dest.writeTypedList(rewards);
        dest.writeTypedList(giftCards);
        dest.writeString(basketResponseId);
        dest.writeString(tableName);
        dest.writeString(tableUUId);
        dest.writeDouble(basketTotal);
        dest.writeDouble(tip);
        dest.writeInt(tipPercentage);
        dest.writeDouble(basketAmount);
        dest.writeSerializable(orderTimeStamp);
        dest.writeString(moaOrderIdentifier);
        dest.writeString(braintreeToken);
        dest.writeLong(accountNumber);
        dest.writeString(paymentMethod);
        dest.writeLong(venueID);
        dest.writeLong(salesAreaId);
        dest.writeString(orderSalesAreaFriendlyName);
        dest.writeString(timeSlot);
        dest.writeInt(orderType);
        dest.writeDouble(grandTotal);
        dest.writeString(additionalInformation);
        dest.writeString(chargeToRoomNumber);
        dest.writeTypedList(getTaxesList());
    }

    /** To-many relationship, resolved on first access (and after reset). */
    public List<BasketItem> getItems() {
        if (items == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<BasketItem> itemsNew = daoSession.getBasketItemDao()._queryBasket_Items(id);
            synchronized (this) {
                if (items == null) {
                    items = itemsNew;
                }
            }
        }
        return items;
    }

    /**
     * Drops the cache so the next getItems() reads fresh rows.
     */
    public synchronized void resetItems(){
        items = null;}

    /** Delete the object from its persistent store. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Refresh this object with the actual database state. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** To-many relationship, resolved on first access (and after reset). */
    public List<DaoVoucher> getVouchers() {
        if (vouchers == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<DaoVoucher> vouchersNew = daoSession.getDaoVoucherDao()._queryBasket_Vouchers(id);
            synchronized (this) {
                if (vouchers == null) {
                    vouchers = vouchersNew;
                }
            }
        }
        return vouchers;
    }

    public synchronized void resetVouchers(){vouchers = null;}

    public String getOrderSalesAreaFriendlyName() {
        return orderSalesAreaFriendlyName;
    }

    /**
     * Maps orderType to its enum, defaulting to ORDER_AND_PAY for any unknown id, e.g. 3; unlike
     * getModeById it never returns null.
     */
    public EOrderingMode getOrderMode() {

        for (EOrderingMode mValue : EOrderingMode.values()) {
            if (mValue.getId() == orderType) {
                return mValue;
            }
        }
        return EOrderingMode.ORDER_AND_PAY;
    }

    /** To-many relationship, resolved on first access (and after reset). */
    public List<RewardItem> getRewards() {
        if (rewards == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<RewardItem> rewardsNew = daoSession.getRewardItemDao()._queryBasket_Rewards(id);
            synchronized (this) {
                if (rewards == null) {
                    rewards = rewardsNew;
                }
            }
        }
        return rewards;
    }

    public synchronized void resetRewards() {
        rewards = null;
    }

    /**
     * True only for a non-empty server basket id, which createOrderBasket always sets from
     * basketId.
     */
    public boolean isAfterCheckbasketCall() {
        return basketResponseId != null && basketResponseId.length() > 0;
    }

    /**
     * The mode is read from the current basket, not this one. PAY_MY_BILL needs only grandTotal;
     * other modes also need a non-null basketResponseId, where an empty string still counts.
     */
    public boolean isTheBasketReadyToPay() {
        if (Accessor.getCurrent().getCurrentBasket().getOrderMode() == EOrderingMode.PAY_MY_BILL) {
            return grandTotal != null;
        }
        return basketResponseId != null && grandTotal != null;
    }

    /** To-many relationship, resolved on first access (and after reset). */
    public List<GiftCard> getGiftCards() {
        if (giftCards == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<GiftCard> giftCardsNew = daoSession.getGiftCardDao()._queryBasket_GiftCards(id);
            synchronized (this) {
                if (giftCards == null) {
                    giftCards = giftCardsNew;
                }
            }
        }
        return giftCards;
    }

    public synchronized void resetGiftCards() {
        giftCards = null;
    }

    /**
     * Exact negation of isAfterCheckbasketCall.
     */
    public boolean isNotReadyToPay() {
        return basketResponseId == null || basketResponseId.isEmpty();
    }

    /**
     * Transient, so neither Java serialization nor the Parcel carries the session; null means
     * detached.
     */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient BasketDao myDao;

    /**
     * Sales-area id that aztecSalesArea was loaded for; comparing it with salesAreaId tells when
     * the cache is stale.
     */
    private transient Long aztecSalesArea__resolvedKey;

    public double getForfeitedAmount() {
        return forfeitedAmount;
    }

    public void setForfeitedAmount(double forfeitedAmount) {
        this.forfeitedAmount = forfeitedAmount;
    }

    /**
     * Sets the forfeited amount back to 0.
     */
    public void resetForfeitedAmount() {
        this.forfeitedAmount = 0;
    }

    /** To-one relationship, resolved on first access. */
    public AztecSalesArea getAztecSalesArea() {
        Long __key = this.salesAreaId;
        if (aztecSalesArea__resolvedKey == null || !aztecSalesArea__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AztecSalesAreaDao targetDao = daoSession.getAztecSalesAreaDao();
            AztecSalesArea aztecSalesAreaNew = targetDao.load(__key);
            synchronized (this) {
                aztecSalesArea = aztecSalesAreaNew;
            	aztecSalesArea__resolvedKey = __key;
            }
        }
        return aztecSalesArea;
    }

    /**
     * Keeps salesAreaId and the resolved key in step with the object, so the next getter returns
     * it without a database load; null clears both.
     */
    public void setAztecSalesArea(AztecSalesArea aztecSalesArea) {
        synchronized (this) {
            this.aztecSalesArea = aztecSalesArea;
            salesAreaId = aztecSalesArea == null ? null : aztecSalesArea.getId();
            aztecSalesArea__resolvedKey = salesAreaId;
        }
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getSalesAreaId() {
        return this.salesAreaId;
    }

    public void setSalesAreaId(Long salesAreaId) {
        this.salesAreaId = salesAreaId;
    }

    public String getTableName() {
        return this.tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getTableUUId() {
        return this.tableUUId;
    }

    public void setTableUUId(String tableUUId) {
        this.tableUUId = tableUUId;
    }

    public String getTimeSlot() {
        return this.timeSlot;
    }

    public void setTimeSlot(String timeSlot) {
        this.timeSlot = timeSlot;
    }

    public int getOrderType() {
        return this.orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getBasketDao() : null;
    }

    /**
     * Each ordering mode carries a fixed id and its own capability flags. Only ORDER_AND_PAY
     * allows table selection, reordering and wait times; all four allow guest checkout.
     */
    public enum EOrderingMode {
        ORDER_AND_PAY(1) {
            @Override
            public String getLocationPreposition() {
                return "at";
            }

            @Override
            public boolean isTableSelectionSupported() {
                return true;
            }

            @Override
            public boolean isReOrderingSupported() {
                return true;
            }

            @Override
            public boolean isSupportsGuestCheckout() {
                return true;
            }

            @Override
            public boolean isWaitTimeSupported() {
                return true;
            }
        },

        CLICK_AND_COLLECT(2) {
            @Override
            public String getLocationPreposition() {
                return "from";
            }

            @Override
            public boolean isTableSelectionSupported() {
                return false;
            }

            @Override
            public boolean isReOrderingSupported() {
                return false;
            }

            @Override
            public boolean isSupportsGuestCheckout() {
                return true;
            }

            @Override
            public boolean isWaitTimeSupported() {
                return false;
            }
        },

        PAY_MY_BILL(6) {
            @Override
            public String getLocationPreposition() {
                return "at";
            }

            @Override
            public boolean isTableSelectionSupported() {
                return false;
            }

            @Override
            public boolean isReOrderingSupported() {
                return false;
            }

            @Override
            public boolean isSupportsGuestCheckout() {
                return true;
            }

            @Override
            public boolean isWaitTimeSupported() {
                return false;
            }
        },

        DELIVERY_TO_LOCATION(9) {
            @Override
            public String getLocationPreposition() {
                return "from";
            }

            @Override
            public boolean isTableSelectionSupported() {
                return false;
            }

            @Override
            public boolean isReOrderingSupported() {
                return false;
            }

            @Override
            public boolean isSupportsGuestCheckout() {
                return true;
            }

            @Override
            public boolean isWaitTimeSupported() {
                return false;
            }
        };

        private EOrderingMode(int mode) {
            this.mId = mode;
        }

        private int mId;

        public int getId() {
            return mId;
        }

        public abstract String getLocationPreposition();

        public abstract boolean isTableSelectionSupported();

        public abstract boolean isReOrderingSupported();

        public abstract boolean isSupportsGuestCheckout();

        public abstract boolean isWaitTimeSupported();

        /**
         * Matches by id and returns null for an unknown one, e.g. 3; callers must check for null.
         */
        public static EOrderingMode getModeById(long id) {
            for (EOrderingMode mode : values()) {
                if (mode.mId == id) {
                    return mode;
                }
            }

            return null;
        }
    }

    /**
     * Returns the stored list itself, which may be null.
     */
    public List<Tax> getTaxesList() {
        return taxesList;
    }

    public void setTaxesList(ArrayList<Tax> taxesList) {
        this.taxesList = taxesList;
    }

    /**
     * Clears the time slot to an empty string rather than null.
     */
    public void refreshTimeSlot() {
        timeSlot = "";
    }


}
