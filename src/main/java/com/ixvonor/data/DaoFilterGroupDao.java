/*
 * Maps DaoFilterGroup entities to DAO_FILTER_GROUP with four columns: a generated "_id" key, a
 * nullable name, a NOT NULL sort order and a nullable filter mode. bindValues and the two
 * readEntity methods move these fields between entity and row in Properties order, skipping null
 * checks only for the primitive sort order. attachEntity passes the shared DaoSession to each
 * group, which its getFilterGroupItemList needs to load child items by the group's id and its
 * delete, refresh and update need to reach this DAO.
 */
package com.ixvonor.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;

/**
 * DAO for table "DAO_FILTER_GROUP".
*/
public class DaoFilterGroupDao extends AbstractDao<DaoFilterGroup, Long> {

    public static final String TABLENAME = "DAO_FILTER_GROUP";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        /**
         * Primitive int, so the column is NOT NULL and a group whose sort order was never set
         * stores 0.
         */
        public final static Property SortOrder = new Property(2, int.class, "sortOrder", false, "SORT_ORDER");
        public final static Property FilterMode = new Property(3, Long.class, "filterMode", false, "FILTER_MODE");
    }

    /**
     * Held only so attachEntity can pass it on to each group.
     */
    private DaoSession daoSession;

    public DaoFilterGroupDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DAO_FILTER_GROUP\" (" +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"NAME\" TEXT," +
                "\"SORT_ORDER\" INTEGER NOT NULL," +
                "\"FILTER_MODE\" INTEGER);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DAO_FILTER_GROUP\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DaoFilterGroup entity) {
        // Clearing bindings first keeps the previous entity's values out of parameters left
        // unbound for null fields.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        // Bound without a null check since an int field always has a value.
        stmt.bindLong(3, entity.getSortOrder());

        Long filterMode = entity.getFilterMode();
        if (filterMode != null) {
            stmt.bindLong(4, filterMode);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DaoFilterGroup entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void attachEntity(DaoFilterGroup entity) {
        super.attachEntity(entity);
        // Without this call a group's getFilterGroupItemList, delete, refresh and update throw
        // DaoException as if detached.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DaoFilterGroup readEntity(Cursor cursor, int offset) {
        // Example: with offset 0 the id, name, sort order and filter mode come from columns 0 to
        // 3, and a NULL filter mode becomes a null Long.
        return new DaoFilterGroup(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.getInt(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3)
        );
    }

    @Override
    public void readEntity(Cursor cursor, DaoFilterGroup entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSortOrder(cursor.getInt(offset + 2));
        entity.setFilterMode(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
     }

    @Override
    protected final Long updateKeyAfterInsert(DaoFilterGroup entity, long rowId) {
        // Writes the generated row id into the entity so the group's later item lookups use it.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DaoFilterGroup entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(DaoFilterGroup entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
