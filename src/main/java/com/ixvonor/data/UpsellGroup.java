package com.ixvonor.data;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "UPSELL_GROUP".
 */
public class UpsellGroup {

    private String id;
    private String label;
    private long menuId;
    private String description;
    private boolean isAnded;
    private String selectionType;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient UpsellGroupDao myDao;

    private List<UpsellGroupItem> upsellGroupItemList;

    public UpsellGroup() {
    }

    public UpsellGroup(String id, String label, long menuId, String description, boolean isAnded, String selectionType) {
        this.id = id;
        this.label = label;
        this.menuId = menuId;
        this.description = description;
        this.isAnded = isAnded;
        this.selectionType = selectionType;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getUpsellGroupDao() : null;
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLabel() {
        return this.label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public long getMenuId() {
        return this.menuId;
    }

    public void setMenuId(long menuId) {
        this.menuId = menuId;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean getIsAnded() {
        return this.isAnded;
    }

    public void setIsAnded(boolean isAnded) {
        this.isAnded = isAnded;
    }

    public String getSelectionType() {
        return this.selectionType;
    }

    public void setSelectionType(String selectionType) {
        this.selectionType = selectionType;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<UpsellGroupItem> getUpsellGroupItemList() {
        if (upsellGroupItemList == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UpsellGroupItemDao targetDao = daoSession.getUpsellGroupItemDao();
            List<UpsellGroupItem> upsellGroupItemListNew = targetDao._queryUpsellGroup_UpsellGroupItemList(id);
            synchronized (this) {
                if (upsellGroupItemList == null) {
                    upsellGroupItemList = upsellGroupItemListNew;
                }
            }
        }
        return upsellGroupItemList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetUpsellGroupItemList() {
        upsellGroupItemList = null;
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
