/*
 * Holds one display group of a menu: menuUid links it to the menu and sortOrder places it. When
 * its DAO attaches it, the group receives the session and uses it to load its items on demand. The
 * two static helpers decide whether a group has anything to show while filters are on.
 * isNullOffering walks the group's items and passes each product to isFilteredOut, which loads the
 * item's display record and checks it against every filter setting. A group with no product left
 * after filtering counts as a null offering.
 */
package com.ixvonor.data;

import com.obtavo.util.Util;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "MENU_DISPLAY_GROUP".
 */
public class MenuDisplayGroup {

    private String id;
    private long displayGroupId;
    private String menuUid;
    private String name;
    private int sortOrder;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient MenuDisplayGroupDao myDao;

    /**
     * Null means the items have not been loaded yet, not that the list is empty; it stays cached
     * until resetMenuDisplayGroupItemList clears it.
     */
    private List<MenuDisplayGroupItem> menuDisplayGroupItemList;

    public MenuDisplayGroup() {
    }

    public MenuDisplayGroup(String id, long displayGroupId, String menuUid, String name, int sortOrder) {
        this.id = id;
        this.displayGroupId = displayGroupId;
        this.menuUid = menuUid;
        this.name = name;
        this.sortOrder = sortOrder;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, which makes delete, refresh and update throw.
        myDao = daoSession != null ? daoSession.getMenuDisplayGroupDao() : null;
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getDisplayGroupId() {
        return this.displayGroupId;
    }

    public void setDisplayGroupId(long displayGroupId) {
        this.displayGroupId = displayGroupId;
    }

    public String getMenuUid() {
        return this.menuUid;
    }

    public void setMenuUid(String menuUid) {
        this.menuUid = menuUid;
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

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<MenuDisplayGroupItem> getMenuDisplayGroupItemList() {
        // The query runs outside the lock, so two threads may both run it; the second check below
        // keeps whichever list was stored first, and both callers then return that stored list.
        if (menuDisplayGroupItemList == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MenuDisplayGroupItemDao targetDao = daoSession.getMenuDisplayGroupItemDao();
            // Passes this group's own id as the parameter of the item DAO's relationship query.
            List<MenuDisplayGroupItem> menuDisplayGroupItemListNew = targetDao._queryMenuDisplayGroup_MenuDisplayGroupItemList(id);
            synchronized (this) {
                if (menuDisplayGroupItemList == null) {
                    menuDisplayGroupItemList = menuDisplayGroupItemListNew;
                }
            }
        }
        return menuDisplayGroupItemList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetMenuDisplayGroupItemList() {
        menuDisplayGroupItemList = null;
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

    public static boolean isNullOffering(MenuDisplayGroup pGroup, List<DaoFilterSetting> pFilterSettings, boolean pIsFiltering) {
        // With filtering off, no group is a null offering, and the items are never loaded.
        if (!pIsFiltering) {
            return false;
        }
        // Returns false at the first product that survives the filters. Non-product items never
        // count, so an empty group, or one holding only headers and images, is a null offering.
        // For example, a sub-header plus a filtered-out product gives true, while an image plus a
        // kept product gives false.
        for (MenuDisplayGroupItem lItem : pGroup.getMenuDisplayGroupItemList()) {
            if (lItem.isProduct() && !isFilteredOut(lItem, pFilterSettings)) {
                return false;
            }
        }
        return true;
    }

    public static boolean isFilteredOut(MenuDisplayGroupItem pItem, List<DaoFilterSetting> pFilterSettings) {
        // Loading the record needs the item attached to a session; an item without a record is
        // treated as filtered out.
        final DisplayRecord lRecord = pItem.getDisplayRecord();
        if (lRecord == null) {
            return true;
        }
        // Every setting must pass: the first failing one filters the item out, and an empty
        // settings list filters nothing out.
        for (DaoFilterSetting lSetting : pFilterSettings) {
            // The deserialized value decides the kind of setting. Boolean.TRUE means the record
            // must carry the keyword whose id equals the setting's filter id. An Integer sets a
            // calorie ceiling. Any other value, FALSE included, is ignored.
            final Object lValue = Util.deserialize(lSetting.getValue());
            if (Boolean.TRUE.equals(lValue)) {
                boolean lTagged = false;
                for (Keyword lKeyword : lRecord.getKeywordList()) {
                    // ORs over every keyword with no early exit, so lTagged ends true if any
                    // keyword id equals the filter id; for example, keywords 4 and 9 with filter
                    // id 9 give true.
                    lTagged |= lKeyword.getId().equals(lSetting.getFilterId());
                }
                if (!lTagged) {
                    return true;
                }
            } else if (lValue instanceof Integer && lRecord.getCalories() != null && lRecord.getCalories() > (Integer) lValue) {
                return true;
            }
        }
        return false;
    }

}
