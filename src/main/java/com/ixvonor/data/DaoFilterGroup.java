package com.ixvonor.data;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "DAO_FILTER_GROUP".
 */
public class DaoFilterGroup {

    private Long id;
    private String name;
    private int sortOrder;
    private Long filterMode;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient DaoFilterGroupDao myDao;

    private List<DaoFilterGroupItem> filterGroupItemList;

    public DaoFilterGroup() {
    }

    public DaoFilterGroup(Long id, String name, int sortOrder, Long filterMode) {
        this.id = id;
        this.name = name;
        this.sortOrder = sortOrder;
        this.filterMode = filterMode;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getDaoFilterGroupDao() : null;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSortOrder() {
        return this.sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public Long getFilterMode() {
        return this.filterMode;
    }

    public void setFilterMode(Long filterMode) {
        this.filterMode = filterMode;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<DaoFilterGroupItem> getFilterGroupItemList() {
        if (filterGroupItemList == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            DaoFilterGroupItemDao targetDao = daoSession.getDaoFilterGroupItemDao();
            List<DaoFilterGroupItem> filterGroupItemListNew = targetDao._queryDaoFilterGroup_FilterGroupItemList(id);
            synchronized (this) {
                if (filterGroupItemList == null) {
                    filterGroupItemList = filterGroupItemListNew;
                }
            }
        }
        return filterGroupItemList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetFilterGroupItemList() {
        filterGroupItemList = null;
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
