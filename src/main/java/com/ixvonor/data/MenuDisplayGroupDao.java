/*
 * Maps MenuDisplayGroup objects to the MENU_DISPLAY_GROUP table, keyed by a text ID that the
 * caller supplies. The column order ID, DISPLAY_GROUP_ID, MENU_UID, NAME, SORT_ORDER is shared by
 * the Properties ordinals, the one-based bind indexes and the zero-based cursor offsets. Attaching
 * an entity hands it the session, so it can load its items and use its active methods. A cached
 * query returns the groups of one menu in ascending sort order; Menu uses it to fill its display
 * group list.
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
 * DAO for table "MENU_DISPLAY_GROUP".
*/
public class MenuDisplayGroupDao extends AbstractDao<MenuDisplayGroup, String> {

    public static final String TABLENAME = "MENU_DISPLAY_GROUP";

    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property DisplayGroupId = new Property(1, long.class, "displayGroupId", false, "DISPLAY_GROUP_ID");
        public final static Property MenuUid = new Property(2, String.class, "menuUid", false, "MENU_UID");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property SortOrder = new Property(4, int.class, "sortOrder", false, "SORT_ORDER");
    }

    /**
     * Passed to each attached group so that it can reach the item DAO for its lazy item list.
     */
    private DaoSession daoSession;

    /**
     * Built once on first use under the DAO lock, then shared by all callers.
     */
    private Query<MenuDisplayGroup> menu_MenuDisplayGroupListQuery;

    public MenuDisplayGroupDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // DISPLAY_GROUP_ID and SORT_ORDER are NOT NULL to match the primitive long and int fields;
        // MENU_UID holds the owning menu's ID and may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"MENU_DISPLAY_GROUP\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL," +
                "\"DISPLAY_GROUP_ID\" INTEGER NOT NULL," +
                "\"MENU_UID\" TEXT," +
                "\"NAME\" TEXT," +
                "\"SORT_ORDER\" INTEGER NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MENU_DISPLAY_GROUP\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MenuDisplayGroup entity) {
        // Clearing makes a null id, menu uid or name go in as NULL rather than a value bound for
        // an earlier entity.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        stmt.bindLong(2, entity.getDisplayGroupId());

        String menuUid = entity.getMenuUid();
        if (menuUid != null) {
            stmt.bindString(3, menuUid);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
        // sortOrder is an int widened to long for binding; a value never set is stored as 0 and so
        // lists before groups with positive orders.
        stmt.bindLong(5, entity.getSortOrder());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MenuDisplayGroup entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void attachEntity(MenuDisplayGroup entity) {
        super.attachEntity(entity);
        // After the base hook runs, the session is given to the group; until then its item getter
        // and its delete, refresh and update throw the detached error.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public MenuDisplayGroup readEntity(Cursor cursor, int offset) {
        // Columns 1 and 4 are read without a null check because the schema declares them NOT NULL;
        // the other columns keep SQL NULL as null.
        return new MenuDisplayGroup(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0),
            cursor.getLong(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
            cursor.getInt(offset + 4)
        );
    }

    @Override
    public void readEntity(Cursor cursor, MenuDisplayGroup entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDisplayGroupId(cursor.getLong(offset + 1));
        entity.setMenuUid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSortOrder(cursor.getInt(offset + 4));
     }

    @Override
    protected final String updateKeyAfterInsert(MenuDisplayGroup entity, long rowId) {
        // The key is the caller's text ID, not SQLite's row id, so it must already be set before
        // insert, because the ID column is NOT NULL.
        return entity.getId();
    }

    @Override
    public String getKey(MenuDisplayGroup entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(MenuDisplayGroup entity) {
        // A group counts as keyed once its text ID has been set.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "menuDisplayGroupList" to-many relationship of Menu. */
    public List<MenuDisplayGroup> _queryMenu_MenuDisplayGroupList(String menuUid) {
        // The lock makes concurrent first callers build the shared query only once; it is released
        // before the query runs.
        synchronized (this) {
            if (menu_MenuDisplayGroupListQuery == null) {
                QueryBuilder<MenuDisplayGroup> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter slot 0 for the menu uid that each call sets.
                queryBuilder.where(Properties.MenuUid.eq(null));
                // Orders by SORT_ORDER on the query's table alias T, so groups with orders 3, 1
                // and 2 come back as 1, 2, 3; groups with equal orders have no defined order among
                // themselves.
                queryBuilder.orderRaw("T.'SORT_ORDER' ASC");
                menu_MenuDisplayGroupListQuery = queryBuilder.build();
            }
        }
        // Each thread gets its own copy of the cached query, so setting the menu uid here does not
        // affect callers on other threads.
        Query<MenuDisplayGroup> query = menu_MenuDisplayGroupListQuery.forCurrentThread();
        query.setParameter(0, menuUid);
        return query.list();
    }

}
