/*
 * Maps DaoFilterSetting objects to the DAO_FILTER_SETTING table for greenDAO's AbstractDao.
 * AbstractDao calls these overrides to bind entity fields into insert and update statements and to
 * rebuild entities from cursor rows. Four things must match: the column positions 0 to 2 in
 * Properties, the CREATE TABLE column order, the bind indexes 1 to 3 and the cursor offsets. The
 * key column is an INTEGER PRIMARY KEY, so a null filterId lets SQLite pick the row id, which is
 * then copied back into the entity.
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
 * DAO for table "DAO_FILTER_SETTING".
*/
public class DaoFilterSettingDao extends AbstractDao<DaoFilterSetting, Long> {

    public static final String TABLENAME = "DAO_FILTER_SETTING";

    public static class Properties {
        /**
         * These ordinals are the cursor column offsets used by readKey and readEntity. The true
         * flag marks FilterId as the primary key.
         */
        public final static Property FilterId = new Property(0, Long.class, "filterId", true, "FILTER_ID");
        public final static Property Value = new Property(1, byte[].class, "value", false, "VALUE");
        public final static Property FilterMode = new Property(2, Long.class, "filterMode", false, "FILTER_MODE");
    }

    public DaoFilterSettingDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DAO_FILTER_SETTING\" (" +
                "\"FILTER_ID\" INTEGER PRIMARY KEY," +
                "\"VALUE\" BLOB," +
                "\"FILTER_MODE\" INTEGER);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DAO_FILTER_SETTING\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DaoFilterSetting entity) {
        // A statement can be reused for several entities, and a null field skips its bind. Without
        // this clear, that field would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();

        Long filterId = entity.getFilterId();
        if (filterId != null) {
            stmt.bindLong(1, filterId);
        }

        byte[] value = entity.getValue();
        if (value != null) {
            stmt.bindBlob(2, value);
        }

        Long filterMode = entity.getFilterMode();
        if (filterMode != null) {
            stmt.bindLong(3, filterMode);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DaoFilterSetting entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DaoFilterSetting readEntity(Cursor cursor, int offset) {
        return new DaoFilterSetting(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getBlob(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2)
        );
    }

    @Override
    public void readEntity(Cursor cursor, DaoFilterSetting entity, int offset) {
        entity.setFilterId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setValue(cursor.isNull(offset + 1) ? null : cursor.getBlob(offset + 1));
        entity.setFilterMode(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }

    @Override
    protected final Long updateKeyAfterInsert(DaoFilterSetting entity, long rowId) {
        // Keeps the in-memory entity in step with the row id SQLite assigned, so later update or
        // delete calls by key find the same row.
        entity.setFilterId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DaoFilterSetting entity) {
        return entity != null ? entity.getFilterId() : null;
    }

    @Override
    public boolean hasKey(DaoFilterSetting entity) {
        return entity.getFilterId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
