/*
 * Entity for a displayed catalogue entry keyed by the string uid, holding sales-area and record
 * ids, display text, optional calories and image references. It links to one AztecProduct through
 * productUId and to a list of Keyword rows fetched by this record's uid. Both relations load
 * lazily through the session that DisplayRecordDao sets with __setDaoSession. A detached record
 * throws DaoException from the relation getters and the active methods. The product cache follows
 * changes to productUId automatically, but the keyword list stays cached until resetKeywordList
 * clears it.
 */
package com.ixvonor.data;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "DISPLAY_RECORD".
 */
public class DisplayRecord {

    /**
     * Primary key. The DAO never generates it, so it must be set before insert; the column is NOT
     * NULL.
     */
    private String uid;
    private long salesAreaId;
    private long displayRecordId;
    private String displayName;
    private String displayDescription;
    private String productUId;
    /**
     * Boxed so a missing value can stay null; the CALORIES column allows NULL.
     */
    private Integer calories;
    private String imageURL;
    private String choiceImage;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient DisplayRecordDao myDao;

    private AztecProduct aztecProduct;
    /**
     * The productUId that the cached aztecProduct was loaded for; null means nothing is loaded
     * yet.
     */
    private transient String aztecProduct__resolvedKey;

    /**
     * Null means not loaded. Once set, the same list object is returned until resetKeywordList
     * clears it.
     */
    private List<Keyword> keywordList;

    public DisplayRecord() {
    }

    public DisplayRecord(String uid, long salesAreaId, long displayRecordId, String displayName, String displayDescription, String productUId, Integer calories, String imageURL, String choiceImage) {
        this.uid = uid;
        this.salesAreaId = salesAreaId;
        this.displayRecordId = displayRecordId;
        this.displayName = displayName;
        this.displayDescription = displayDescription;
        this.productUId = productUId;
        this.calories = calories;
        this.imageURL = imageURL;
        this.choiceImage = choiceImage;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getDisplayRecordDao() : null;
    }

    public String getUid() {
        return this.uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public long getSalesAreaId() {
        return this.salesAreaId;
    }

    public void setSalesAreaId(long salesAreaId) {
        this.salesAreaId = salesAreaId;
    }

    public long getDisplayRecordId() {
        return this.displayRecordId;
    }

    public void setDisplayRecordId(long displayRecordId) {
        this.displayRecordId = displayRecordId;
    }

    public String getDisplayName() {
        return this.displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayDescription() {
        return this.displayDescription;
    }

    public void setDisplayDescription(String displayDescription) {
        this.displayDescription = displayDescription;
    }

    public String getProductUId() {
        return this.productUId;
    }

    public void setProductUId(String productUId) {
        this.productUId = productUId;
    }

    public Integer getCalories() {
        return this.calories;
    }

    public void setCalories(Integer calories) {
        this.calories = calories;
    }

    public String getImageURL() {
        return this.imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public String getChoiceImage() {
        return this.choiceImage;
    }

    public void setChoiceImage(String choiceImage) {
        this.choiceImage = choiceImage;
    }

    /** To-one relationship, resolved on first access. */
    public AztecProduct getAztecProduct() {
        String __key = this.productUId;
        // String equality against the current productUId, so changing productUId forces a reload
        // on the next call. While productUId is null the stored key stays null, so every call
        // repeats the load.
        if (aztecProduct__resolvedKey == null || !aztecProduct__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AztecProductDao targetDao = daoSession.getAztecProductDao();
            // The load runs outside the lock. Only the pair of field writes is synchronized, so
            // product and key are always stored together.
            AztecProduct aztecProductNew = targetDao.load(__key);
            synchronized (this) {
                aztecProduct = aztecProductNew;
                aztecProduct__resolvedKey = __key;
            }
        }
        return aztecProduct;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<Keyword> getKeywordList() {
        if (keywordList == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            KeywordDao targetDao = daoSession.getKeywordDao();
            // Asks KeywordDao for the keywords tied to this record's current uid. The query runs
            // outside the lock, so two threads may both run it.
            List<Keyword> keywordListNew = targetDao._queryDisplayRecord_KeywordList(uid);
            synchronized (this) {
                // Checked again inside the lock: if another thread stored a list in the meantime,
                // that list is kept and this one is dropped, so all callers share one list.
                if (keywordList == null) {
                    keywordList = keywordListNew;
                }
            }
        }
        // Changing uid or editing keyword rows after the first load does not refresh this list;
        // call resetKeywordList first.
        return keywordList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetKeywordList() {
        // Synchronized on the same monitor as the store in getKeywordList, so a reset cannot be
        // lost in the middle of that store.
        keywordList = null;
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

}
