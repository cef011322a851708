/*
 * Maps DaoLapse objects to the DAO_LAPSE table, keyed by a caller-supplied text key with a
 * non-null expiry time in milliseconds. AbstractDao calls the bind overrides to write rows and the
 * read overrides to rebuild entities. The Properties ordinals match the cursor offsets, and bind
 * indexes 1 and 2 follow the same order.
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
 * DAO for table "DAO_LAPSE".
*/
public class DaoLapseDao extends AbstractDao<DaoLapse, String> {

    public static final String TABLENAME = "DAO_LAPSE";

    public static class Properties {
        public final static Property Key = new Property(0, String.class, "key", true, "KEY");
        public final static Property ExpiresAt = new Property(1, long.class, "expiresAt", false, "EXPIRES_AT");
    }

    public DaoLapseDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // KEY is TEXT PRIMARY KEY NOT NULL, so each key holds at most one row, and insertOrReplace
        // in DaoLapse.handle overwrites the old expiry.
        db.execSQL("CREATE TABLE " + constraint + "\"DAO_LAPSE\" (" +
                "\"KEY\" TEXT PRIMARY KEY NOT NULL," +
                "\"EXPIRES_AT\" INTEGER NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DAO_LAPSE\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DaoLapse entity) {
        stmt.clearBindings();

        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(1, key);
        }
        // expiresAt is a primitive long, so it is always bound. An entity whose expiry was never
        // set holds 0, which handle treats as already expired.
        stmt.bindLong(2, entity.getExpiresAt());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DaoLapse entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public DaoLapse readEntity(Cursor cursor, int offset) {
        return new DaoLapse(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0),
            cursor.getLong(offset + 1)
        );
    }

    @Override
    public void readEntity(Cursor cursor, DaoLapse entity, int offset) {
        entity.setKey(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setExpiresAt(cursor.getLong(offset + 1));
     }

    @Override
    protected final String updateKeyAfterInsert(DaoLapse entity, long rowId) {
        // The row id is ignored because the key is text chosen by the caller, not an assigned
        // integer. The entity's own key is returned unchanged.
        return entity.getKey();
    }

    @Override
    public String getKey(DaoLapse entity) {
        return entity != null ? entity.getKey() : null;
    }

    @Override
    public boolean hasKey(DaoLapse entity) {
        return entity.getKey() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
