/*
 * Holds one entry of a menu display group. Its item type decides whether it is a product,
 * sub-header, text field, image or hyperlink, and the other fields carry its text, image size,
 * links and sort position. When its DAO attaches it, the entry receives the session, through which
 * it loads its display record by displayRecordUId and can delete, refresh or update itself.
 * MenuDisplayGroup's filter helpers rely on isProduct and getDisplayRecord to decide which entries
 * survive filtering.
 */
package com.ixvonor.data;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "MENU_DISPLAY_GROUP_ITEM".
 */
public class MenuDisplayGroupItem {

    private String id;
    private String menuDisplayGroupUid;
    private long menuId;
    private long itemId;
    private int sortOrder;
    private Long upsellGroupId;
    /**
     * Compared without regard to case by the type checks below; null, or any value none of them
     * name, makes every check return false.
     */
    private String itemType;
    private String text;
    private String imageURL;
    private int imageHeight;
    private int imageWidth;
    /**
     * Key that getDisplayRecord loads the record by; changing it makes the next get load again.
     */
    private String displayRecordUId;
    private int defaultPortionId;
    private String linkType;
    private Long linkMenu;
    private Long linkGroup;
    private Long linkItem;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient MenuDisplayGroupItemDao myDao;

    /**
     * Cached record, valid only while displayRecord__resolvedKey equals the current
     * displayRecordUId.
     */
    private DisplayRecord displayRecord;
    /**
     * Remembers the uid the cached record was loaded for; being transient, it is not serialized,
     * so a deserialized entity loads again on first access.
     */
    private transient String displayRecord__resolvedKey;

    public MenuDisplayGroupItem() {
    }

    public MenuDisplayGroupItem(String id, String menuDisplayGroupUid, long menuId, long itemId, int sortOrder, Long upsellGroupId, String itemType, String text, String imageURL, int imageHeight, int imageWidth, String displayRecordUId, int defaultPortionId, String linkType, Long linkMenu, Long linkGroup, Long linkItem) {
        this.id = id;
        this.menuDisplayGroupUid = menuDisplayGroupUid;
        this.menuId = menuId;
        this.itemId = itemId;
        this.sortOrder = sortOrder;
        this.upsellGroupId = upsellGroupId;
        this.itemType = itemType;
        this.text = text;
        this.imageURL = imageURL;
        this.imageHeight = imageHeight;
        this.imageWidth = imageWidth;
        this.displayRecordUId = displayRecordUId;
        this.defaultPortionId = defaultPortionId;
        this.linkType = linkType;
        this.linkMenu = linkMenu;
        this.linkGroup = linkGroup;
        this.linkItem = linkItem;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getMenuDisplayGroupItemDao() : null;
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMenuDisplayGroupUid() {
        return this.menuDisplayGroupUid;
    }

    public void setMenuDisplayGroupUid(String menuDisplayGroupUid) {
        this.menuDisplayGroupUid = menuDisplayGroupUid;
    }

    public long getMenuId() {
        return this.menuId;
    }

    public void setMenuId(long menuId) {
        this.menuId = menuId;
    }

    public long getItemId() {
        return this.itemId;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public int getSortOrder() {
        return this.sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public Long getUpsellGroupId() {
        return this.upsellGroupId;
    }

    public void setUpsellGroupId(Long upsellGroupId) {
        this.upsellGroupId = upsellGroupId;
    }

    public String getItemType() {
        return this.itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public String getText() {
        return this.text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImageURL() {
        return this.imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public int getImageHeight() {
        return this.imageHeight;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public int getImageWidth() {
        return this.imageWidth;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public String getDisplayRecordUId() {
        return this.displayRecordUId;
    }

    public void setDisplayRecordUId(String displayRecordUId) {
        this.displayRecordUId = displayRecordUId;
    }

    public int getDefaultPortionId() {
        return this.defaultPortionId;
    }

    public void setDefaultPortionId(int defaultPortionId) {
        this.defaultPortionId = defaultPortionId;
    }

    public String getLinkType() {
        return this.linkType;
    }

    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }

    public Long getLinkMenu() {
        return this.linkMenu;
    }

    public void setLinkMenu(Long linkMenu) {
        this.linkMenu = linkMenu;
    }

    public Long getLinkGroup() {
        return this.linkGroup;
    }

    public void setLinkGroup(Long linkGroup) {
        this.linkGroup = linkGroup;
    }

    public Long getLinkItem() {
        return this.linkItem;
    }

    public void setLinkItem(Long linkItem) {
        this.linkItem = linkItem;
    }

    /** To-one relationship, resolved on first access. */
    public DisplayRecord getDisplayRecord() {
        // Loads again when nothing has been resolved yet or when the uid has changed since the
        // last load, for example after setDisplayRecordUId switches to another uid. With a null
        // uid the check never matches, so every call goes back through the session.
        String __key = this.displayRecordUId;
        if (displayRecord__resolvedKey == null || !displayRecord__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            DisplayRecordDao targetDao = daoSession.getDisplayRecordDao();
            // load gives null when no record has this uid; that null is cached against the key as
            // well, and MenuDisplayGroup.isFilteredOut treats such an item as filtered out.
            DisplayRecord displayRecordNew = targetDao.load(__key);
            // The record and the key it came from are stored together, and the check above
            // compares against that key.
            synchronized (this) {
                displayRecord = displayRecordNew;
                displayRecord__resolvedKey = __key;
            }
        }
        return displayRecord;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // The item must have been attached by its DAO; a detached item throws here instead of
        // touching the database.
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

    public boolean isSubHeader() {
        // The literal is the receiver, so any casing such as SUBHEADER matches, and a null
        // itemType returns false instead of throwing.
        return "subHeader".equalsIgnoreCase(itemType);
    }

    public boolean isTextField() {
        return "textField".equalsIgnoreCase(itemType);
    }

    public boolean isImage() {
        return "image".equalsIgnoreCase(itemType);
    }

    public boolean isProduct() {
        // This is the only item type MenuDisplayGroup.isNullOffering counts when deciding whether
        // a group still has something to show.
        return "product".equalsIgnoreCase(itemType);
    }

    public boolean isHyperlink() {
        return "hyperlink".equalsIgnoreCase(itemType);
    }

}
