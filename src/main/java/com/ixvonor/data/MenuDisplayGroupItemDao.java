/*
 * Maps MenuDisplayGroupItem objects to rows of MENU_DISPLAY_GROUP_ITEM through greenDAO's
 * AbstractDao, keyed by a text ID. Writes go through bindValues, which copies the seventeen fields
 * into statement parameters 1 to 17. Reads go through readEntity, which takes them back from
 * cursor columns offset to offset+16 in the same order. Properties, createTable, bindValues and
 * both readEntity methods must therefore keep a single column order. Loaded entities get the
 * session in attachEntity, and _queryMenuDisplayGroup_MenuDisplayGroupItemList builds one query on
 * first use and reuses it to list a group's items by sort order.
 */
package com.ixvonor.data;

import java.util.List;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "MENU_DISPLAY_GROUP_ITEM".
*/
public class MenuDisplayGroupItemDao extends AbstractDao<MenuDisplayGroupItem, String> {

    public static final String TABLENAME = "MENU_DISPLAY_GROUP_ITEM";

    /**
     * Column descriptors: each ordinal is the column's position in createTable, its cursor offset
     * in readEntity and one less than its bind index; only Id is flagged as the primary key.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property MenuDisplayGroupUid = new Property(1, String.class, "menuDisplayGroupUid", false, "MENU_DISPLAY_GROUP_UID");
        /**
         * Primitive long and int properties map to NOT NULL columns, while boxed Long and String
         * properties map to nullable ones.
         */
        public final static Property MenuId = new Property(2, long.class, "menuId", false, "MENU_ID");
        public final static Property ItemId = new Property(3, long.class, "itemId", false, "ITEM_ID");
        public final static Property SortOrder = new Property(4, int.class, "sortOrder", false, "SORT_ORDER");
        public final static Property UpsellGroupId = new Property(5, Long.class, "upsellGroupId", false, "UPSELL_GROUP_ID");
        public final static Property ItemType = new Property(6, String.class, "itemType", false, "ITEM_TYPE");
        public final static Property Text = new Property(7, String.class, "text", false, "TEXT");
        public final static Property ImageURL = new Property(8, String.class, "imageURL", false, "IMAGE_URL");
        public final static Property ImageHeight = new Property(9, int.class, "imageHeight", false, "IMAGE_HEIGHT");
        public final static Property ImageWidth = new Property(10, int.class, "imageWidth", false, "IMAGE_WIDTH");
        public final static Property DisplayRecordUId = new Property(11, String.class, "displayRecordUId", false, "DISPLAY_RECORD_UID");
        public final static Property DefaultPortionId = new Property(12, int.class, "defaultPortionId", false, "DEFAULT_PORTION_ID");
        public final static Property LinkType = new Property(13, String.class, "linkType", false, "LINK_TYPE");
        public final static Property LinkMenu = new Property(14, Long.class, "linkMenu", false, "LINK_MENU");
        public final static Property LinkGroup = new Property(15, Long.class, "linkGroup", false, "LINK_GROUP");
        public final static Property LinkItem = new Property(16, Long.class, "linkItem", false, "LINK_ITEM");
    }

    /**
     * Kept for attachEntity, which hands it to every entity this DAO loads.
     */
    private DaoSession daoSession;

    /**
     * Built once, on the first call to _queryMenuDisplayGroup_MenuDisplayGroupItemList, and then
     * shared; creation is guarded by synchronizing on this DAO.
     */
    private Query<MenuDisplayGroupItem> menuDisplayGroup_MenuDisplayGroupItemListQuery;

    public MenuDisplayGroupItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * With ifNotExists true the statement gets IF NOT EXISTS, so running it on a database that
     * already has the table does nothing instead of failing.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is TEXT, so SQLite never assigns it; every entity must arrive with its own id.
        db.execSQL("CREATE TABLE " + constraint + "\"MENU_DISPLAY_GROUP_ITEM\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL," +
                "\"MENU_DISPLAY_GROUP_UID\" TEXT," +
                "\"MENU_ID\" INTEGER NOT NULL," +
                "\"ITEM_ID\" INTEGER NOT NULL," +
                "\"SORT_ORDER\" INTEGER NOT NULL," +
                "\"UPSELL_GROUP_ID\" INTEGER," +
                "\"ITEM_TYPE\" TEXT," +
                "\"TEXT\" TEXT," +
                "\"IMAGE_URL\" TEXT," +
                "\"IMAGE_HEIGHT\" INTEGER NOT NULL," +
                "\"IMAGE_WIDTH\" INTEGER NOT NULL," +
                "\"DISPLAY_RECORD_UID\" TEXT," +
                "\"DEFAULT_PORTION_ID\" INTEGER NOT NULL," +
                "\"LINK_TYPE\" TEXT," +
                "\"LINK_MENU\" INTEGER," +
                "\"LINK_GROUP\" INTEGER," +
                "\"LINK_ITEM\" INTEGER);");
    }

    /**
     * ifExists adds IF EXISTS, so dropping a table that is not there does not fail.
     */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MENU_DISPLAY_GROUP_ITEM\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MenuDisplayGroupItem entity) {
        // Clearing first means a null field of this entity is written as NULL, not as the value
        // left over from the previous entity bound to the same statement.
        stmt.clearBindings();

        String id = entity.getId();
        // A null id leaves parameter 1 NULL, which the NOT NULL primary key rejects on insert.
        if (id != null) {
            stmt.bindString(1, id);
        }

        String menuDisplayGroupUid = entity.getMenuDisplayGroupUid();
        if (menuDisplayGroupUid != null) {
            stmt.bindString(2, menuDisplayGroupUid);
        }
        // Primitive fields are bound unconditionally, matching their NOT NULL columns; the int
        // fields widen to long.
        stmt.bindLong(3, entity.getMenuId());
        stmt.bindLong(4, entity.getItemId());
        stmt.bindLong(5, entity.getSortOrder());

        // Boxed and string fields are bound only when present, so SQL NULL stays distinct from
        // zero or an empty string.
        Long upsellGroupId = entity.getUpsellGroupId();
        if (upsellGroupId != null) {
            stmt.bindLong(6, upsellGroupId);
        }

        String itemType = entity.getItemType();
        if (itemType != null) {
            stmt.bindString(7, itemType);
        }

        String text = entity.getText();
        if (text != null) {
            stmt.bindString(8, text);
        }

        String imageURL = entity.getImageURL();
        if (imageURL != null) {
            stmt.bindString(9, imageURL);
        }
        stmt.bindLong(10, entity.getImageHeight());
        stmt.bindLong(11, entity.getImageWidth());

        String displayRecordUId = entity.getDisplayRecordUId();
        if (displayRecordUId != null) {
            stmt.bindString(12, displayRecordUId);
        }
        stmt.bindLong(13, entity.getDefaultPortionId());

        String linkType = entity.getLinkType();
        if (linkType != null) {
            stmt.bindString(14, linkType);
        }

        Long linkMenu = entity.getLinkMenu();
        if (linkMenu != null) {
            stmt.bindLong(15, linkMenu);
        }

        Long linkGroup = entity.getLinkGroup();
        if (linkGroup != null) {
            stmt.bindLong(16, linkGroup);
        }

        Long linkItem = entity.getLinkItem();
        if (linkItem != null) {
            stmt.bindLong(17, linkItem);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MenuDisplayGroupItem entity) {
        // Wraps the platform statement so that both overloads share a single binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void attachEntity(MenuDisplayGroupItem entity) {
        // The base attach runs first; then the entity receives the session it uses to resolve
        // relations.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Column offset+0 holds ID. The offset lets the row start later in the cursor, as it does
        // in a joined query.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public MenuDisplayGroupItem readEntity(Cursor cursor, int offset) {
        // Arguments follow column order; for example, with offset 3, SORT_ORDER is read from
        // cursor column 7. Nullable columns become null through isNull checks, while NOT NULL
        // columns are read straight into primitives.
        return new MenuDisplayGroupItem(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.getLong(offset + 2),
            cursor.getLong(offset + 3),
            cursor.getInt(offset + 4),
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5),
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7),
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8),
            cursor.getInt(offset + 9),
            cursor.getInt(offset + 10),
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11),
            cursor.getInt(offset + 12),
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13),
            cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14),
            cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15),
            cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16)
        );
    }

    @Override
    public void readEntity(Cursor cursor, MenuDisplayGroupItem entity, int offset) {
        // Refills an existing instance in place, using the same column order as the constructing
        // form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setMenuDisplayGroupUid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMenuId(cursor.getLong(offset + 2));
        entity.setItemId(cursor.getLong(offset + 3));
        entity.setSortOrder(cursor.getInt(offset + 4));
        entity.setUpsellGroupId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setItemType(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setText(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setImageURL(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setImageHeight(cursor.getInt(offset + 9));
        entity.setImageWidth(cursor.getInt(offset + 10));
        entity.setDisplayRecordUId(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setDefaultPortionId(cursor.getInt(offset + 12));
        entity.setLinkType(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setLinkMenu(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
        entity.setLinkGroup(cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15));
        entity.setLinkItem(cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16));
     }

    @Override
    protected final String updateKeyAfterInsert(MenuDisplayGroupItem entity, long rowId) {
        // The SQLite rowId is ignored because the key is the entity's own text ID, which insertion
        // leaves unchanged.
        return entity.getId();
    }

    @Override
    public String getKey(MenuDisplayGroupItem entity) {
        // Returns null for a null entity, whereas hasKey below dereferences its argument directly.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(MenuDisplayGroupItem entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class run updates on these entities.
        return true;
    }

    /** Internal query to resolve the "menuDisplayGroupItemList" to-many relationship of MenuDisplayGroup. */
    public List<MenuDisplayGroupItem> _queryMenuDisplayGroup_MenuDisplayGroupItemList(String menuDisplayGroupUid) {
        // Synchronizing ensures that concurrent first callers build only one shared query.
        synchronized (this) {
            if (menuDisplayGroup_MenuDisplayGroupItemListQuery == null) {
                QueryBuilder<MenuDisplayGroupItem> queryBuilder = queryBuilder();
                // eq(null) leaves a placeholder parameter at index 0, which is filled on each call
                // below.
                queryBuilder.where(Properties.MenuDisplayGroupUid.eq(null));
                // Raw ordering on the table alias T returns a group's items in ascending
                // SORT_ORDER.
                queryBuilder.orderRaw("T.'SORT_ORDER' ASC");
                menuDisplayGroup_MenuDisplayGroupItemListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own query instance, so setting the parameter here
        // cannot change another thread's pending call.
        Query<MenuDisplayGroupItem> query = menuDisplayGroup_MenuDisplayGroupItemListQuery.forCurrentThread();
        // Fills the where-clause placeholder with the group's UID, so that only that group's items
        // are listed.
        query.setParameter(0, menuDisplayGroupUid);
        return query.list();
    }

}
