/*
 * Holds one basket line that can nest: an item points to its parent through parentId, and its
 * children are loaded lazily from BASKET_ITEM through the DAO session. The database stores the
 * fields mapped by BasketItemDao, while isExtra, itemName, displayName and promotionId exist only
 * in memory and in the Parcel form. Relation getters and the delete, refresh and update helpers
 * need __setDaoSession first, which the DAO calls on load or insert; otherwise they throw
 * DaoException. The item also acts as a visitor Basketable and serialises its whole child tree to
 * JSON.
 */
package com.ixvonor.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entity mapped to table "BASKET_ITEM".
 */
public class BasketItem implements IBasketableVisitor.Basketable {

    private Long id;
    private Long basketId;
    private Long parentId;
    private String displayRecordUId;
    private String portionUId;
    private Long choiceGroupId;
    private Long menuId;
    private String menuDisplayGroupId;
    private Long upsellGroupId;
    private int quantity;
    private float itemCost;
    private boolean isDefault;
    private boolean isAndedItem;
    private Integer choiceIndex;
    private int sortChoiceIndex;
    private int sortSubChoiceIndex;
    private Date dateAdded;

    /**
     * These public fields have no column in BASKET_ITEM, so they survive parcelling but come back
     * with default values when the item is reloaded from the database.
     */
    public boolean isExtra;
    public String itemName;
    public String displayName;
    public long promotionId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient BasketItemDao myDao;

    private DisplayRecord displayRecord;
    /**
     * Each __resolvedKey field records the foreign key value that its cached target was loaded
     * for. When the key field changes, the getter sees the mismatch and loads again.
     */
    private transient String displayRecord__resolvedKey;

    private AztecPortion aztecPortion;
    private transient String aztecPortion__resolvedKey;

    private AztecChoiceGroup aztecChoiceGroup;
    private transient Long aztecChoiceGroup__resolvedKey;

    /**
     * Null means the children have not been loaded yet; getChildren fills the list on demand and
     * resetChildren clears it.
     */
    private List<BasketItem> children;

    public BasketItem() {
    }

    public BasketItem(Long id, Long basketId, Long parentId, String displayRecordUId, String portionUId, Long choiceGroupId, Long menuId, String menuDisplayGroupId, Long upsellGroupId, int quantity, float itemCost, boolean isDefault, boolean isAndedItem, Integer choiceIndex, int sortChoiceIndex, int sortSubChoiceIndex, Date dateAdded) {
        this.id = id;
        this.basketId = basketId;
        this.parentId = parentId;
        this.displayRecordUId = displayRecordUId;
        this.portionUId = portionUId;
        this.choiceGroupId = choiceGroupId;
        this.menuId = menuId;
        this.menuDisplayGroupId = menuDisplayGroupId;
        this.upsellGroupId = upsellGroupId;
        this.quantity = quantity;
        this.itemCost = itemCost;
        this.isDefault = isDefault;
        this.isAndedItem = isAndedItem;
        this.choiceIndex = choiceIndex;
        this.sortChoiceIndex = sortChoiceIndex;
        this.sortSubChoiceIndex = sortSubChoiceIndex;
        this.dateAdded = dateAdded;
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them, so a change on one side must
     * be mirrored on the other or every later field is misread. Nullable values go through
     * readValue so that null survives the round trip. The DAO session is not parcelled, so the
     * rebuilt item stays detached until __setDaoSession is called.
     */
    protected BasketItem(Parcel in) {
        id = (Long) in.readValue(Long.class.getClassLoader());
        basketId = (Long) in.readValue(Long.class.getClassLoader());
        parentId = (Long) in.readValue(Long.class.getClassLoader());
        displayRecordUId = in.readString();
        portionUId = in.readString();
        choiceGroupId = (Long) in.readValue(Long.class.getClassLoader());
        menuId = (Long) in.readValue(Long.class.getClassLoader());
        menuDisplayGroupId = in.readString();
        upsellGroupId = (Long) in.readValue(Long.class.getClassLoader());
        quantity = in.readInt();
        itemCost = in.readFloat();
        isDefault = in.readByte() != 0;
        isAndedItem = in.readByte() != 0;
        choiceIndex = (Integer) in.readValue(Integer.class.getClassLoader());
        sortChoiceIndex = in.readInt();
        sortSubChoiceIndex = in.readInt();
        dateAdded = (Date) in.readValue(Date.class.getClassLoader());
        isExtra = in.readByte() != 0;
        itemName = in.readString();
        displayName = in.readString();
        promotionId = in.readLong();
        // Children are rebuilt recursively with the same CREATOR. A list that was null when
        // written comes back null, and a detached copy then cannot load it lazily.
        children = in.createTypedArrayList(CREATOR);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Caching the BasketItemDao lets delete, refresh and update run without looking it up each
        // time; passing null detaches the item again.
        myDao = daoSession != null ? daoSession.getBasketItemDao() : null;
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

    public Long getParentId() {
        return this.parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public String getDisplayRecordUId() {
        return this.displayRecordUId;
    }

    public void setDisplayRecordUId(String displayRecordUId) {
        this.displayRecordUId = displayRecordUId;
    }

    public String getPortionUId() {
        return this.portionUId;
    }

    public void setPortionUId(String portionUId) {
        this.portionUId = portionUId;
    }

    public Long getChoiceGroupId() {
        return this.choiceGroupId;
    }

    public void setChoiceGroupId(Long choiceGroupId) {
        this.choiceGroupId = choiceGroupId;
    }

    public Long getMenuId() {
        return this.menuId;
    }

    public void setMenuId(Long menuId) {
        this.menuId = menuId;
    }

    public String getMenuDisplayGroupId() {
        return this.menuDisplayGroupId;
    }

    public void setMenuDisplayGroupId(String menuDisplayGroupId) {
        this.menuDisplayGroupId = menuDisplayGroupId;
    }

    public Long getUpsellGroupId() {
        return this.upsellGroupId;
    }

    public void setUpsellGroupId(Long upsellGroupId) {
        this.upsellGroupId = upsellGroupId;
    }

    public int getQuantity() {
        return this.quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public float getItemCost() {
        return this.itemCost;
    }

    public void setItemCost(float itemCost) {
        this.itemCost = itemCost;
    }

    public boolean getIsDefault() {
        return this.isDefault;
    }

    public void setIsDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public boolean getIsAndedItem() {
        return this.isAndedItem;
    }

    public void setIsAndedItem(boolean isAndedItem) {
        this.isAndedItem = isAndedItem;
    }

    public Integer getChoiceIndex() {
        return this.choiceIndex;
    }

    public void setChoiceIndex(Integer choiceIndex) {
        this.choiceIndex = choiceIndex;
    }

    public int getSortChoiceIndex() {
        return this.sortChoiceIndex;
    }

    public void setSortChoiceIndex(int sortChoiceIndex) {
        this.sortChoiceIndex = sortChoiceIndex;
    }

    public int getSortSubChoiceIndex() {
        return this.sortSubChoiceIndex;
    }

    public void setSortSubChoiceIndex(int sortSubChoiceIndex) {
        this.sortSubChoiceIndex = sortSubChoiceIndex;
    }

    public Date getDateAdded() {
        return this.dateAdded;
    }

    public void setDateAdded(Date dateAdded) {
        this.dateAdded = dateAdded;
    }

    /** To-one relationship, resolved on first access. */
    public DisplayRecord getDisplayRecord() {
        String __key = this.displayRecordUId;
        // The getter reloads when nothing has been cached yet or when displayRecordUId differs
        // from the key of the last load. If the key itself is null, the resolved key stays null,
        // so every call goes back to the DAO.
        if (displayRecord__resolvedKey == null || !displayRecord__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            DisplayRecordDao targetDao = daoSession.getDisplayRecordDao();
            DisplayRecord displayRecordNew = targetDao.load(__key);
            synchronized (this) {
                // The load runs outside the lock, and only the cached record and its key are
                // assigned together under synchronized so the two fields stay in step.
                displayRecord = displayRecordNew;
                displayRecord__resolvedKey = __key;
            }
        }
        return displayRecord;
    }

    /** To-one relationship, resolved on first access. */
    public AztecPortion getAztecPortion() {
        String __key = this.portionUId;
        // Same caching rule as getDisplayRecord, keyed on portionUId.
        if (aztecPortion__resolvedKey == null || !aztecPortion__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AztecPortionDao targetDao = daoSession.getAztecPortionDao();
            AztecPortion aztecPortionNew = targetDao.load(__key);
            synchronized (this) {
                aztecPortion = aztecPortionNew;
                aztecPortion__resolvedKey = __key;
            }
        }
        return aztecPortion;
    }

    /** To-one relationship, resolved on first access. */
    public AztecChoiceGroup getAztecChoiceGroup() {
        Long __key = this.choiceGroupId;
        // Same caching rule, keyed on the Long choiceGroupId; equals compares boxed values by
        // value, not by identity.
        if (aztecChoiceGroup__resolvedKey == null || !aztecChoiceGroup__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AztecChoiceGroupDao targetDao = daoSession.getAztecChoiceGroupDao();
            AztecChoiceGroup aztecChoiceGroupNew = targetDao.load(__key);
            synchronized (this) {
                aztecChoiceGroup = aztecChoiceGroupNew;
                aztecChoiceGroup__resolvedKey = __key;
            }
        }
        return aztecChoiceGroup;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<BasketItem> getChildren() {
        // Children are queried by this item's id used as parentId. Two threads can both run the
        // query; the second null check inside the lock keeps whichever list was stored first, so
        // existing callers keep the same list object.
        if (children == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            BasketItemDao targetDao = daoSession.getBasketItemDao();
            List<BasketItem> childrenNew = targetDao._queryBasketItem_Children(id);
            synchronized (this) {
                if (children == null) {
                    children = childrenNew;
                }
            }
        }
        return children;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetChildren() {
        // The next getChildren call queries again, which picks up child rows inserted or deleted
        // directly.
        children = null;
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

    public void deleteDeep() {
        // Deletes depth-first: every descendant is removed before its parent. Each child first
        // gets this item's session, because a child rebuilt from a Parcel is detached and its
        // delete would otherwise throw.
        for (BasketItem lChild : getChildren()) {
            lChild.__setDaoSession(daoSession);
            lChild.deleteDeep();
        }
        delete();
    }

    @Override
    public String getBasketGroupName() {
        return "Items";
    }

    @Override
    public long getBasketGroupId() {
        // Every BasketItem reports the same group name and group id 0, so all of them share one
        // group.
        return 0;
    }

    @Override
    public BasketItem getBasketItem() {
        // Returns itself, so a Basketable that is already a plain item needs no unwrapping.
        return this;
    }

    @Override
    public JSONObject convertToJSON() throws JSONException {
        JSONObject lJson = new JSONObject();
        if (displayRecordUId != null) {
            // displayRecordUId must hold at least two slash-separated numbers: "12/34" gives
            // productId 12 and displayRecordId 34. A value without a slash throws
            // ArrayIndexOutOfBoundsException, and a non-numeric part throws NumberFormatException.
            String[] lIds = displayRecordUId.split("/");
            lJson.put("productId", Long.parseLong(lIds[0]));
            lJson.put("displayRecordId", Long.parseLong(lIds[1]));
        }
        if (portionUId != null) {
            // Only the text after the last slash is parsed: "12/34/5" gives portionId 5. With no
            // slash lastIndexOf returns -1, so the whole string is parsed.
            lJson.put("portionId", Integer.parseInt(portionUId.substring(portionUId.lastIndexOf('/') + 1)));
        }
        lJson.put("quantity", quantity);
        // org.json removes a key whose value is null, so an unset menuId, choiceGroupId,
        // choiceIndex or upsellGroupId is left out rather than written as null; quantity is a
        // primitive and is always present.
        lJson.put("menuId", menuId);
        lJson.put("choiceGroupId", choiceGroupId);
        lJson.put("choiceIndex", choiceIndex);
        lJson.put("upsellGroupId", upsellGroupId);
        JSONArray lChoices = new JSONArray();
        // Children are serialised recursively into the choices array. Getting them may run a
        // query, which needs an attached session when the list is not cached.
        for (BasketItem lChild : getChildren()) {
            lChoices.put(lChild.convertToJSON());
        }
        lJson.put("choices", lChoices);
        return lJson;
    }

    @Override
    public void onVisited(IBasketableVisitor visitor) {
        // The call passes this item to the visitor's onVisit; overload resolution uses the static
        // type BasketItem.
        visitor.onVisit(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Boxed values and the Date go through writeValue so that null is preserved, while
        // primitives and Strings use typed writes. This sequence is the layout that the Parcel
        // constructor reads back.
        dest.writeValue(id);
        dest.writeValue(basketId);
        dest.writeValue(parentId);
        dest.writeString(displayRecordUId);
        dest.writeString(portionUId);
        dest.writeValue(choiceGroupId);
        dest.writeValue(menuId);
        dest.writeString(menuDisplayGroupId);
        dest.writeValue(upsellGroupId);
        dest.writeInt(quantity);
        dest.writeFloat(itemCost);
        // Each boolean takes one byte, 1 for true and 0 for false, and the reader treats any
        // non-zero byte as true.
        dest.writeByte((byte) (isDefault ? 1 : 0));
        dest.writeByte((byte) (isAndedItem ? 1 : 0));
        dest.writeValue(choiceIndex);
        dest.writeInt(sortChoiceIndex);
        dest.writeInt(sortSubChoiceIndex);
        dest.writeValue(dateAdded);
        dest.writeByte((byte) (isExtra ? 1 : 0));
        dest.writeString(itemName);
        dest.writeString(displayName);
        dest.writeLong(promotionId);
        // The cached children list is written as it stands, without triggering a load, so children
        // that were never loaded are written as null.
        dest.writeTypedList(children);
    }

    /**
     * Android uses this creator to rebuild items and arrays of items from a Parcel, including the
     * nested children list.
     */
    public static final Parcelable.Creator<BasketItem> CREATOR = new Parcelable.Creator<BasketItem>() {
        @Override
        public BasketItem createFromParcel(Parcel in) {
            return new BasketItem(in);
        }

        @Override
        public BasketItem[] newArray(int size) {
            return new BasketItem[size];
        }
    };

}
