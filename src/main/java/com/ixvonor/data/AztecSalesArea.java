package com.ixvonor.data;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "AZTEC_SALES_AREA".
 */
public class AztecSalesArea {

    private Long id;
    private Long venueId;
    private String name;
    private String displayName;
    private boolean canOrder;
    private boolean canPlaceOrder;
    private boolean canChargeToRoom;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient AztecSalesAreaDao myDao;

    private List<SalesAreaImage> images;

    private List<SalesAreaLocation> locations;

    private List<Menu> menus;

    public AztecSalesArea() {
    }

    public AztecSalesArea(Long id, Long venueId, String name, String displayName, boolean canOrder, boolean canPlaceOrder, boolean canChargeToRoom) {
        this.id = id;
        this.venueId = venueId;
        this.name = name;
        this.displayName = displayName;
        this.canOrder = canOrder;
        this.canPlaceOrder = canPlaceOrder;
        this.canChargeToRoom = canChargeToRoom;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getAztecSalesAreaDao() : null;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getVenueId() {
        return this.venueId;
    }

    public void setVenueId(Long venueId) {
        this.venueId = venueId;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDisplayName() {
        return this.displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public boolean getCanOrder() {
        return this.canOrder;
    }

    public void setCanOrder(boolean canOrder) {
        this.canOrder = canOrder;
    }

    public boolean getCanPlaceOrder() {
        return this.canPlaceOrder;
    }

    public void setCanPlaceOrder(boolean canPlaceOrder) {
        this.canPlaceOrder = canPlaceOrder;
    }

    public boolean getCanChargeToRoom() {
        return this.canChargeToRoom;
    }

    public void setCanChargeToRoom(boolean canChargeToRoom) {
        this.canChargeToRoom = canChargeToRoom;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<SalesAreaImage> getImages() {
        if (images == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SalesAreaImageDao targetDao = daoSession.getSalesAreaImageDao();
            List<SalesAreaImage> imagesNew = targetDao._queryAztecSalesArea_Images(id);
            synchronized (this) {
                if (images == null) {
                    images = imagesNew;
                }
            }
        }
        return images;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetImages() {
        images = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<SalesAreaLocation> getLocations() {
        if (locations == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SalesAreaLocationDao targetDao = daoSession.getSalesAreaLocationDao();
            List<SalesAreaLocation> locationsNew = targetDao._queryAztecSalesArea_Locations(id);
            synchronized (this) {
                if (locations == null) {
                    locations = locationsNew;
                }
            }
        }
        return locations;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetLocations() {
        locations = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<Menu> getMenus() {
        if (menus == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MenuDao targetDao = daoSession.getMenuDao();
            List<Menu> menusNew = targetDao._queryAztecSalesArea_Menus(id);
            synchronized (this) {
                if (menus == null) {
                    menus = menusNew;
                }
            }
        }
        return menus;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetMenus() {
        menus = null;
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

    public Menu getMenuById(long pMenuId) {
        for (Menu lMenu : getMenus()) {
            if (lMenu.getMenuId() == pMenuId) {
                return lMenu;
            }
        }
        return null;
    }

}
