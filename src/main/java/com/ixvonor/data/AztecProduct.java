/*
 * Holds one AZTEC_PRODUCT row and resolves its relations through the DaoSession that greenDAO
 * attaches via __setDaoSession. getAztecDivision loads the AztecDivision whose id equals the
 * division field and caches it by that key. getAztecPortionList loads the AztecPortion rows whose
 * productUId equals this product's id, and caches the list until resetAztecPortionList clears it.
 * delete, refresh and update forward to the session's AztecProductDao. Relation lookups that must
 * query, and those three methods, throw DaoException when no session is attached.
 */
package com.ixvonor.data;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "AZTEC_PRODUCT".
 */
public class AztecProduct {

    private String id;
    private Long productId;
    private String eposName;
    /**
     * Foreign key to AztecDivision; getAztecDivision reloads whenever this value differs from the
     * key it last resolved.
     */
    private long division;
    private long defaultCourseId;
    private boolean showCourseDialog;
    private boolean isOutOfStock;
    private int minAge;
    private boolean isInstruction;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient AztecProductDao myDao;

    /**
     * Cached division for the key held in aztecDivision__resolvedKey; may be null if no division
     * row has that id.
     */
    private AztecDivision aztecDivision;
    /**
     * Key the cached division was loaded for; null means nothing has been loaded yet.
     */
    private transient Long aztecDivision__resolvedKey;

    /**
     * Null means not yet loaded. The first getAztecPortionList call fills it, and
     * resetAztecPortionList clears it.
     */
    private List<AztecPortion> aztecPortionList;

    public AztecProduct() {
    }

    public AztecProduct(String id, Long productId, String eposName, long division, long defaultCourseId, boolean showCourseDialog, boolean isOutOfStock, int minAge, boolean isInstruction) {
        this.id = id;
        this.productId = productId;
        this.eposName = eposName;
        this.division = division;
        this.defaultCourseId = defaultCourseId;
        this.showCourseDialog = showCourseDialog;
        this.isOutOfStock = isOutOfStock;
        this.minAge = minAge;
        this.isInstruction = isInstruction;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity by clearing both the session and the DAO. After that,
        // delete, refresh, update and any relation load that must query throw DaoException.
        myDao = daoSession != null ? daoSession.getAztecProductDao() : null;
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Long getProductId() {
        return this.productId;
    }

    public void setProductId(Long productId) {
        this.productId = productId;
    }

    public String getEposName() {
        return this.eposName;
    }

    public void setEposName(String eposName) {
        this.eposName = eposName;
    }

    public long getDivision() {
        return this.division;
    }

    public void setDivision(long division) {
        this.division = division;
    }

    public long getDefaultCourseId() {
        return this.defaultCourseId;
    }

    public void setDefaultCourseId(long defaultCourseId) {
        this.defaultCourseId = defaultCourseId;
    }

    public boolean getShowCourseDialog() {
        return this.showCourseDialog;
    }

    public void setShowCourseDialog(boolean showCourseDialog) {
        this.showCourseDialog = showCourseDialog;
    }

    public boolean getIsOutOfStock() {
        return this.isOutOfStock;
    }

    public void setIsOutOfStock(boolean isOutOfStock) {
        this.isOutOfStock = isOutOfStock;
    }

    public int getMinAge() {
        return this.minAge;
    }

    public void setMinAge(int minAge) {
        this.minAge = minAge;
    }

    public boolean getIsInstruction() {
        return this.isInstruction;
    }

    public void setIsInstruction(boolean isInstruction) {
        this.isInstruction = isInstruction;
    }

    /** To-one relationship, resolved on first access. */
    public AztecDivision getAztecDivision() {
        long __key = this.division;
        // Reloads only when nothing is cached or the division changed. For example, after division
        // 3 was resolved, setDivision(5) makes the next call load division 5.
        if (aztecDivision__resolvedKey == null || !aztecDivision__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AztecDivisionDao targetDao = daoSession.getAztecDivisionDao();
            AztecDivision aztecDivisionNew = targetDao.load(__key);
            // Value and key are set together so the cache check above matches the cached object.
            synchronized (this) {
                aztecDivision = aztecDivisionNew;
                aztecDivision__resolvedKey = __key;
            }
        }
        return aztecDivision;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<AztecPortion> getAztecPortionList() {
        if (aztecPortionList == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AztecPortionDao targetDao = daoSession.getAztecPortionDao();
            // Queries by this product's id, which is the value portions store in productUId.
            List<AztecPortion> aztecPortionListNew = targetDao._queryAztecProduct_AztecPortionList(id);
            synchronized (this) {
                // Rechecked under the lock so that if another thread filled the list in the
                // meantime, its list is kept and this query result is dropped.
                if (aztecPortionList == null) {
                    aztecPortionList = aztecPortionListNew;
                }
            }
        }
        return aztecPortionList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetAztecPortionList() {
        aztecPortionList = null;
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

    public static boolean isUnavailable(AztecProduct pProduct) {
        // A null product, or one with no portions, counts as unavailable. Checking the list runs
        // the portion query on first use, so a detached product throws DaoException here instead
        // of returning.
        return pProduct == null || pProduct.getAztecPortionList().isEmpty();
    }

}
