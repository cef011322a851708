/*
 * Maps JoinKeywordToDisplayRecord to a table with a single _id column for the greenDAO base class.
 * Because _id is INTEGER PRIMARY KEY, it is the SQLite row id. Binding, reading and the
 * after-insert key update therefore all deal with that one value, at cursor offset 0 and bind
 * index 1.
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
 * DAO for table "JOIN_KEYWORD_TO_DISPLAY_RECORD".
*/
public class JoinKeywordToDisplayRecordDao extends AbstractDao<JoinKeywordToDisplayRecord, Long> {

    public static final String TABLENAME = "JOIN_KEYWORD_TO_DISPLAY_RECORD";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public JoinKeywordToDisplayRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The table has no other columns, so each row holds only its key.
        db.execSQL("CREATE TABLE " + constraint + "\"JOIN_KEYWORD_TO_DISPLAY_RECORD\" (" +
                "\"_id\" INTEGER PRIMARY KEY);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"JOIN_KEYWORD_TO_DISPLAY_RECORD\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, JoinKeywordToDisplayRecord entity) {
        // With a null id nothing is bound, so index 1 must be reset to NULL. That lets SQLite pick
        // the next row id instead of reusing an id bound for an earlier entity.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, JoinKeywordToDisplayRecord entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public JoinKeywordToDisplayRecord readEntity(Cursor cursor, int offset) {
        // offset points at this entity's _id column in the cursor row; NULL maps to a null id.
        return new JoinKeywordToDisplayRecord(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0)
        );
    }

    @Override
    public void readEntity(Cursor cursor, JoinKeywordToDisplayRecord entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
     }

    @Override
    protected final Long updateKeyAfterInsert(JoinKeywordToDisplayRecord entity, long rowId) {
        // Example: the first insert into an empty table with a null id gets row id 1, which
        // becomes the entity's id.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(JoinKeywordToDisplayRecord entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(JoinKeywordToDisplayRecord entity) {
        // Expects a non-null entity; getKey is the null-safe variant.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
