/*
 * Maps DaoFilterGroupItem entities to the twelve-column DAO_FILTER_GROUP_ITEM table and serves the
 * lookup a DaoFilterGroup uses to load its items. Writing goes through bindValues, which fills
 * statement parameters 1 to 12 from the fields, and reading goes through the readEntity methods,
 * which take cursor columns offset to offset + 11; both follow the Properties ordinals and the
 * createTable column order. The group lookup builds one query with a FILTER_GROUP_ID condition on
 * first use, keeps it in a field, and reuses it for every later group with a new parameter value.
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
 * DAO for table "DAO_FILTER_GROUP_ITEM".
*/
public class DaoFilterGroupItemDao extends AbstractDao<DaoFilterGroupItem, Long> {

    public static final String TABLENAME = "DAO_FILTER_GROUP_ITEM";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SortOrder = new Property(1, int.class, "sortOrder", false, "SORT_ORDER");
        public final static Property FilterMode = new Property(2, Long.class, "filterMode", false, "FILTER_MODE");
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property IconUrl = new Property(4, String.class, "iconUrl", false, "ICON_URL");
        public final static Property Measurement = new Property(5, String.class, "measurement", false, "MEASUREMENT");
        /**
         * Column matched by the group lookup; it is a plain INTEGER with no constraint, so nothing
         * here checks that the group exists.
         */
        public final static Property FilterGroupId = new Property(6, Long.class, "filterGroupId", false, "FILTER_GROUP_ID");
        public final static Property LayoutType = new Property(7, Integer.class, "layoutType", false, "LAYOUT_TYPE");
        public final static Property Minimum = new Property(8, int.class, "minimum", false, "MINIMUM");
        public final static Property Maximum = new Property(9, int.class, "maximum", false, "MAXIMUM");
        /**
         * byte[] maps to a BLOB column, read and written as raw bytes.
         */
        public final static Property Defaults = new Property(10, byte[].class, "defaults", false, "DEFAULTS");
        public final static Property FilterKey = new Property(11, String.class, "filterKey", false, "FILTER_KEY");
    }

    /**
     * Built lazily under the DAO's lock and then shared; each caller gets its own thread copy
     * through forCurrentThread.
     */
    private Query<DaoFilterGroupItem> daoFilterGroup_FilterGroupItemListQuery;

    public DaoFilterGroupItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DAO_FILTER_GROUP_ITEM\" (" +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"SORT_ORDER\" INTEGER NOT NULL," +
                "\"FILTER_MODE\" INTEGER," +
                "\"TITLE\" TEXT," +
                "\"ICON_URL\" TEXT," +
                "\"MEASUREMENT\" TEXT," +
                "\"FILTER_GROUP_ID\" INTEGER," +
                "\"LAYOUT_TYPE\" INTEGER," +
                "\"MINIMUM\" INTEGER NOT NULL," +
                "\"MAXIMUM\" INTEGER NOT NULL," +
                "\"DEFAULTS\" BLOB," +
                "\"FILTER_KEY\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DAO_FILTER_GROUP_ITEM\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DaoFilterGroupItem entity) {
        // Clearing bindings first matters because nullable fields skip their bind call, leaving
        // those parameters NULL rather than holding the previous row's values.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // sortOrder, minimum and maximum are primitive ints, so they are always bound and their
        // columns are NOT NULL.
        stmt.bindLong(2, entity.getSortOrder());

        Long filterMode = entity.getFilterMode();
        if (filterMode != null) {
            stmt.bindLong(3, filterMode);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }

        String iconUrl = entity.getIconUrl();
        if (iconUrl != null) {
            stmt.bindString(5, iconUrl);
        }

        String measurement = entity.getMeasurement();
        if (measurement != null) {
            stmt.bindString(6, measurement);
        }

        Long filterGroupId = entity.getFilterGroupId();
        if (filterGroupId != null) {
            stmt.bindLong(7, filterGroupId);
        }

        Integer layoutType = entity.getLayoutType();
        if (layoutType != null) {
            // The Integer is widened to long for binding; reading uses getInt, which gives it back
            // as an int.
            stmt.bindLong(8, layoutType);
        }
        stmt.bindLong(9, entity.getMinimum());
        stmt.bindLong(10, entity.getMaximum());

        byte[] defaults = entity.getDefaults();
        if (defaults != null) {
            stmt.bindBlob(11, defaults);
        }

        String filterKey = entity.getFilterKey();
        if (filterKey != null) {
            stmt.bindString(12, filterKey);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DaoFilterGroupItem entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DaoFilterGroupItem readEntity(Cursor cursor, int offset) {
        // Example: when these columns start at offset 5 in a joined cursor, the title comes from
        // column 8 and the filter key from column 16.
        return new DaoFilterGroupItem(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.getInt(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6),
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7),
            cursor.getInt(offset + 8),
            cursor.getInt(offset + 9),
            cursor.isNull(offset + 10) ? null : cursor.getBlob(offset + 10),
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11)
        );
    }

    @Override
    public void readEntity(Cursor cursor, DaoFilterGroupItem entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSortOrder(cursor.getInt(offset + 1));
        entity.setFilterMode(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIconUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMeasurement(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFilterGroupId(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setLayoutType(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setMinimum(cursor.getInt(offset + 8));
        entity.setMaximum(cursor.getInt(offset + 9));
        entity.setDefaults(cursor.isNull(offset + 10) ? null : cursor.getBlob(offset + 10));
        entity.setFilterKey(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }

    @Override
    protected final Long updateKeyAfterInsert(DaoFilterGroupItem entity, long rowId) {
        // Copies the generated row id into the entity, since "_id" is INTEGER PRIMARY KEY and a
        // null id lets SQLite choose it.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DaoFilterGroupItem entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(DaoFilterGroupItem entity) {
        // A null entity is not checked here, unlike getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "filterGroupItemList" to-many relationship of DaoFilterGroup. */
    public List<DaoFilterGroupItem> _queryDaoFilterGroup_FilterGroupItemList(Long filterGroupId) {
        // Locking on the DAO ensures the shared query is built only once even if two threads
        // resolve groups at the same time.
        synchronized (this) {
            if (daoFilterGroup_FilterGroupItemListQuery == null) {
                QueryBuilder<DaoFilterGroupItem> queryBuilder = queryBuilder();
                // The null here only marks the parameter slot; each call fills it with
                // setParameter before running the query.
                queryBuilder.where(Properties.FilterGroupId.eq(null));
                daoFilterGroup_FilterGroupItemListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives a query object for the calling thread, so setting the parameter
        // here does not disturb a run on another thread.
        Query<DaoFilterGroupItem> query = daoFilterGroup_FilterGroupItemListQuery.forCurrentThread();
        query.setParameter(0, filterGroupId);
        // Example: filterGroupId 4 runs the query with FILTER_GROUP_ID = 4 and returns every item
        // of group 4, in no set order; a null id equals nothing in SQL, so the list comes back
        // empty.
        return query.list();
    }

}
