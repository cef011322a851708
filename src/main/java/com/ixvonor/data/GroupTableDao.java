/*
 * Maps GroupTable objects to a single-column SQLite table through greenDAO's AbstractDao. Static
 * DDL helpers create or drop the table, and bindValues writes the key. readKey and readEntity
 * rebuild it from a cursor row, and updateKeyAfterInsert stores the generated key on the entity.
 * With no data columns, a row carries nothing but its key.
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
 * DAO for table "GROUP_TABLE".
*/
public class GroupTableDao extends AbstractDao<GroupTable, Long> {

    public static final String TABLENAME = "GROUP_TABLE";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public GroupTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS and does nothing when
     * the table is already there; with false a second call fails.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"GROUP_TABLE\" (" +
                "\"_id\" INTEGER PRIMARY KEY);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GROUP_TABLE\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GroupTable entity) {
        // Clears earlier bindings so a null id leaves parameter 1 NULL instead of a stale value,
        // letting SQLite assign the row id.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GroupTable entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public GroupTable readEntity(Cursor cursor, int offset) {
        return new GroupTable(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0)
        );
    }

    @Override
    public void readEntity(Cursor cursor, GroupTable entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
     }

    @Override
    protected final Long updateKeyAfterInsert(GroupTable entity, long rowId) {
        // The INTEGER PRIMARY KEY _id is the row id itself, so the insert's row id becomes the
        // entity's key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GroupTable entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(GroupTable entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
