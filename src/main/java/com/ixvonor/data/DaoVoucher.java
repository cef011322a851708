/*
 * Persisted voucher with a code and an amount, linked to a Basket through basketId. It also acts
 * as a Basketable in the basket visitor scheme and can travel through an Android Parcel. When its
 * DAO attaches it, __setDaoSession stores the session and DaoVoucherDao; getBasket, delete,
 * refresh and update need these and throw DaoException when the voucher is detached. getBasket
 * caches the loaded Basket together with the key it was loaded for. The Parcel form carries only
 * the four column fields, so a voucher rebuilt from a Parcel has no session until a DAO attaches
 * it again.
 */
package com.ixvonor.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.greenrobot.greendao.DaoException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entity mapped to table "DAO_VOUCHER".
 */
public class DaoVoucher implements IBasketableVisitor.Basketable {

    private Long id;
    private Long basketId;
    private String voucherCode;
    private double amount;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient DaoVoucherDao myDao;

    private Basket basket;
    /**
     * The basketId that the cached basket was loaded for; null means nothing is loaded yet.
     */
    private transient Long basket__resolvedKey;

    public DaoVoucher() {
    }

    public DaoVoucher(Long id, Long basketId, String voucherCode, double amount) {
        this.id = id;
        this.basketId = basketId;
        this.voucherCode = voucherCode;
        this.amount = amount;
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them. readValue keeps a null id or
     * basketId as null instead of forcing a number.
     */
    protected DaoVoucher(Parcel in) {
        id = (Long) in.readValue(Long.class.getClassLoader());
        basketId = (Long) in.readValue(Long.class.getClassLoader());
        voucherCode = in.readString();
        amount = in.readDouble();
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, so the active methods below throw until the entity is
        // attached again.
        myDao = daoSession != null ? daoSession.getDaoVoucherDao() : null;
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

    public String getVoucherCode() {
        return this.voucherCode;
    }

    public void setVoucherCode(String voucherCode) {
        this.voucherCode = voucherCode;
    }

    public double getAmount() {
        return this.amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    /** To-one relationship, resolved on first access. */
    public Basket getBasket() {
        Long __key = this.basketId;
        // The check compares against the current basketId, so calling setBasketId and then
        // getBasket triggers a new load. While basketId is null the stored key also stays null, so
        // every call repeats the load.
        if (basket__resolvedKey == null || !basket__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            BasketDao targetDao = daoSession.getBasketDao();
            // The load runs outside the lock. Only the two field writes are synchronized, so the
            // cached basket and its key are always stored as a pair.
            Basket basketNew = targetDao.load(__key);
            synchronized (this) {
                basket = basketNew;
                basket__resolvedKey = __key;
            }
        }
        return basket;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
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
        // Every voucher reports this same fixed group name and the id -1, so all vouchers share
        // one basket group.
        return "Vouchers";
    }

    @Override
    public long getBasketGroupId() {
        return -1;
    }

    @Override
    public BasketItem getBasketItem() {
        // Vouchers have no BasketItem; callers of this interface must accept null here.
        return null;
    }

    @Override
    public JSONObject convertToJSON() throws JSONException {
        // Only voucherCode goes into the JSON; id, basketId and amount are left out. With a null
        // code, org.json's put removes the key, giving an empty object.
        JSONObject lJson = new JSONObject();
        lJson.put("voucherCode", voucherCode);
        return lJson;
    }

    @Override
    public void onVisited(IBasketableVisitor visitor) {
        // Double dispatch: passing this as a DaoVoucher selects the visitor's voucher-specific
        // onVisit overload.
        visitor.onVisit(this);
    }

    @Override
    public int getQuantity() {
        // Each voucher counts as a single unit, whatever its amount.
        return 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor. writeValue is used for the boxed Longs
        // so that null survives the round trip.
        dest.writeValue(id);
        dest.writeValue(basketId);
        dest.writeString(voucherCode);
        dest.writeDouble(amount);
    }

    /**
     * Android looks up this static CREATOR field to rebuild DaoVoucher objects and arrays from a
     * Parcel.
     */
    public static final Parcelable.Creator<DaoVoucher> CREATOR = new Parcelable.Creator<DaoVoucher>() {
        @Override
        public DaoVoucher createFromParcel(Parcel in) {
            return new DaoVoucher(in);
        }

        @Override
        public DaoVoucher[] newArray(int size) {
            return new DaoVoucher[size];
        }
    };

}
