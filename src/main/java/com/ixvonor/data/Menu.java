package com.ixvonor.data;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "MENU".
 */
public class Menu {

    private String id;
    private long menuId;
    private Long salesAreaId;
    private String name;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient MenuDao myDao;

    private List<MenuDisplayGroup> menuDisplayGroupList;

    public Menu() {
    }

    public Menu(String id, long menuId, Long salesAreaId, String name) {
        this.id = id;
        this.menuId = menuId;
        this.salesAreaId = salesAreaId;
        this.name = name;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getMenuDao() : null;
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getMenuId() {
        return this.menuId;
    }

    public void setMenuId(long menuId) {
        this.menuId = menuId;
    }

    public Long getSalesAreaId() {
        return this.salesAreaId;
    }

    public void setSalesAreaId(Long salesAreaId) {
        this.salesAreaId = salesAreaId;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<MenuDisplayGroup> getMenuDisplayGroupList() {
        if (menuDisplayGroupList == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MenuDisplayGroupDao targetDao = daoSession.getMenuDisplayGroupDao();
            List<MenuDisplayGroup> menuDisplayGroupListNew = targetDao._queryMenu_MenuDisplayGroupList(id);
            synchronized (this) {
                if (menuDisplayGroupList == null) {
                    menuDisplayGroupList = menuDisplayGroupListNew;
                }
            }
        }
        return menuDisplayGroupList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetMenuDisplayGroupList() {
        menuDisplayGroupList = null;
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

    public MenuDisplayGroup getMenuGroupById(long pDisplayGroupId) {
        for (MenuDisplayGroup lGroup : getMenuDisplayGroupList()) {
            if (lGroup.getDisplayGroupId() == pDisplayGroupId) {
                return lGroup;
            }
        }
        return null;
    }

}
