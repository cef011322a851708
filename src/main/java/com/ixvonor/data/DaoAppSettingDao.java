/*
 * Maps DaoAppSetting entities to DAO_APP_SETTING, an INTEGER PRIMARY KEY "_id" plus a NOT NULL
 * integer holding the boolean flag. Since SQLite has no boolean type, bindValues stores the flag
 * as 1 or 0 and both readEntity methods turn it back by testing for nonzero. A null id on insert
 * lets SQLite pick the row id, which updateKeyAfterInsert copies into the entity.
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
 * DAO for table "DAO_APP_SETTING".
*/
public class DaoAppSettingDao extends AbstractDao<DaoAppSetting, Long> {

    public static final String TABLENAME = "DAO_APP_SETTING";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Declared as primitive boolean, so the column is never NULL and reading it makes no null
         * check.
         */
        public final static Property FingerPrintSetting = new Property(1, boolean.class, "fingerPrintSetting", false, "FINGER_PRINT_SETTING");
    }

    public DaoAppSettingDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DAO_APP_SETTING\" (" +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"FINGER_PRINT_SETTING\" INTEGER NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DAO_APP_SETTING\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DaoAppSetting entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Example: true is stored as 1 and false as 0; it is bound unconditionally because the
        // field cannot be null.
        stmt.bindLong(2, entity.getFingerPrintSetting() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DaoAppSetting entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DaoAppSetting readEntity(Cursor cursor, int offset) {
        // Any nonzero stored value, not only 1, reads back as true.
        return new DaoAppSetting(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.getShort(offset + 1) != 0
        );
    }

    @Override
    public void readEntity(Cursor cursor, DaoAppSetting entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFingerPrintSetting(cursor.getShort(offset + 1) != 0);
     }

    @Override
    protected final Long updateKeyAfterInsert(DaoAppSetting entity, long rowId) {
        // Sets the generated id on the entity so later updates and deletes address the same row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DaoAppSetting entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(DaoAppSetting entity) {
        // A null entity is not checked here, unlike getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
