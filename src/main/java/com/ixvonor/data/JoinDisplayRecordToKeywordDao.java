/*
 * Maps JoinDisplayRecordToKeyword objects to the three-column JOIN_DISPLAY_RECORD_TO_KEYWORD table
 * for the greenDAO base class. The key is a text ID column rather than a SQLite row id, so
 * bindValues, readKey and updateKeyAfterInsert all treat the caller-supplied string as the row's
 * identity. Property ordinals give the cursor offsets, and bind indexes are the ordinals plus one.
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
 * DAO for table "JOIN_DISPLAY_RECORD_TO_KEYWORD".
*/
public class JoinDisplayRecordToKeywordDao extends AbstractDao<JoinDisplayRecordToKeyword, String> {

    public static final String TABLENAME = "JOIN_DISPLAY_RECORD_TO_KEYWORD";

    public static class Properties {
        /**
         * The key column is named ID, not _id, and is declared TEXT PRIMARY KEY NOT NULL.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property DisplayRecordUid = new Property(1, String.class, "displayRecordUid", false, "DISPLAY_RECORD_UID");
        public final static Property KeywordId = new Property(2, long.class, "keywordId", false, "KEYWORD_ID");
    }

    public JoinDisplayRecordToKeywordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"JOIN_DISPLAY_RECORD_TO_KEYWORD\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL," +
                "\"DISPLAY_RECORD_UID\" TEXT," +
                "\"KEYWORD_ID\" INTEGER NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"JOIN_DISPLAY_RECORD_TO_KEYWORD\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, JoinDisplayRecordToKeyword entity) {
        // Clears old bindings so that a null displayRecordUid writes NULL, not a value kept from
        // an earlier entity on the same statement.
        stmt.clearBindings();

        String id = entity.getId();
        // When id is null, index 1 stays NULL and an insert is rejected by the NOT NULL constraint
        // on the key.
        if (id != null) {
            stmt.bindString(1, id);
        }

        String displayRecordUid = entity.getDisplayRecordUid();
        if (displayRecordUid != null) {
            stmt.bindString(2, displayRecordUid);
        }
        // Always bound because the primitive cannot be null; a value that was never set writes 0.
        stmt.bindLong(3, entity.getKeywordId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, JoinDisplayRecordToKeyword entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public JoinDisplayRecordToKeyword readEntity(Cursor cursor, int offset) {
        // Column 2 is read without an isNull check because KEYWORD_ID is NOT NULL and maps to a
        // primitive.
        return new JoinDisplayRecordToKeyword(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.getLong(offset + 2)
        );
    }

    @Override
    public void readEntity(Cursor cursor, JoinDisplayRecordToKeyword entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDisplayRecordUid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setKeywordId(cursor.getLong(offset + 2));
     }

    @Override
    protected final String updateKeyAfterInsert(JoinDisplayRecordToKeyword entity, long rowId) {
        // The SQLite row id is ignored here; the key is the string already on the entity, returned
        // unchanged.
        return entity.getId();
    }

    @Override
    public String getKey(JoinDisplayRecordToKeyword entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(JoinDisplayRecordToKeyword entity) {
        // Requires a non-null entity, unlike getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
