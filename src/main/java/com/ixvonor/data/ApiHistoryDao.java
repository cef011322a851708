/*
 * Maps ApiHistory objects to and from the API_HISTORY SQLite table for greenDAO's AbstractDao,
 * which calls the bind, read and key methods here during inserts, updates, loads and queries. The
 * columns keep one fixed order, _id, ENDPOINT, RESPONSE. The Properties ordinals, the createTable
 * column list, the one-based bind indexes and the zero-based cursor offsets all share that order,
 * so a column added in one place must be added at the same position in all of them. The key is the
 * SQLite row id held in _id.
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
 * DAO for table "API_HISTORY".
*/
public class ApiHistoryDao extends AbstractDao<ApiHistory, Long> {

    public static final String TABLENAME = "API_HISTORY";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Endpoint = new Property(1, String.class, "endpoint", false, "ENDPOINT");
        public final static Property Response = new Property(2, String.class, "response", false, "RESPONSE");
    }

    public ApiHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL reads CREATE TABLE IF NOT EXISTS, so running it against an
        // existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"API_HISTORY\" (" +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"ENDPOINT\" TEXT," +
                "\"RESPONSE\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"API_HISTORY\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ApiHistory entity) {
        // Clearing first means a field skipped below because it is null goes to SQLite as NULL,
        // not as a value left from an earlier binding.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id leaves _id as NULL, and SQLite then assigns a fresh row id to the INTEGER
            // PRIMARY KEY column.
            stmt.bindLong(1, id);
        }

        String endpoint = entity.getEndpoint();
        if (endpoint != null) {
            stmt.bindString(2, endpoint);
        }

        String response = entity.getResponse();
        if (response != null) {
            stmt.bindString(3, response);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ApiHistory entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ApiHistory readEntity(Cursor cursor, int offset) {
        return new ApiHistory(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2)
        );
    }

    @Override
    public void readEntity(Cursor cursor, ApiHistory entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEndpoint(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setResponse(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }

    @Override
    protected final Long updateKeyAfterInsert(ApiHistory entity, long rowId) {
        // Copies the generated row id into the entity, so inserting one with id null that lands at
        // row 7 leaves getId() returning 7.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ApiHistory entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(ApiHistory entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
