/*
 * Maps JoinChoiceToChoiceGroupDisplayRecord objects to and from a four-column SQLite table for the
 * greenDAO base class, which drives inserts, loads and updates through these hooks. Properties
 * fixes each field's ordinal. That ordinal is the field's cursor offset, and the ordinal plus one
 * is its statement bind index, so createTable, bindValues and readEntity must keep the same column
 * order. After an insert, updateKeyAfterInsert copies the SQLite row id into the entity.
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
 * DAO for table "JOIN_CHOICE_TO_CHOICE_GROUP_DISPLAY_RECORD".
*/
public class JoinChoiceToChoiceGroupDisplayRecordDao extends AbstractDao<JoinChoiceToChoiceGroupDisplayRecord, Long> {

    public static final String TABLENAME = "JOIN_CHOICE_TO_CHOICE_GROUP_DISPLAY_RECORD";

    public static class Properties {
        /**
         * The sole primary key; _id is declared INTEGER PRIMARY KEY, so SQLite treats it as the
         * row id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ChoiceDisplayRecordId = new Property(1, Long.class, "choiceDisplayRecordId", false, "CHOICE_DISPLAY_RECORD_ID");
        public final static Property ChoiceId = new Property(2, String.class, "choiceId", false, "CHOICE_ID");
        public final static Property MenuId = new Property(3, Long.class, "menuId", false, "MENU_ID");
    }

    public JoinChoiceToChoiceGroupDisplayRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // The trailing space keeps the SQL valid: true gives CREATE TABLE IF NOT EXISTS "JOIN_..."
        // and false gives CREATE TABLE "JOIN_...".
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"JOIN_CHOICE_TO_CHOICE_GROUP_DISPLAY_RECORD\" (" +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"CHOICE_DISPLAY_RECORD_ID\" INTEGER," +
                "\"CHOICE_ID\" TEXT," +
                "\"MENU_ID\" INTEGER);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"JOIN_CHOICE_TO_CHOICE_GROUP_DISPLAY_RECORD\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, JoinChoiceToChoiceGroupDisplayRecord entity) {
        // Each field below is bound only when it is non-null, so clearing first makes every
        // skipped index NULL rather than a value left from an earlier entity on the same
        // statement.
        stmt.clearBindings();

        // A null id leaves index 1 as NULL, so on insert SQLite assigns the next row id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long choiceDisplayRecordId = entity.getChoiceDisplayRecordId();
        if (choiceDisplayRecordId != null) {
            stmt.bindLong(2, choiceDisplayRecordId);
        }

        String choiceId = entity.getChoiceId();
        if (choiceId != null) {
            stmt.bindString(3, choiceId);
        }

        Long menuId = entity.getMenuId();
        if (menuId != null) {
            stmt.bindLong(4, menuId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, JoinChoiceToChoiceGroupDisplayRecord entity) {
        // Wraps the platform statement so both overloads share one binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public JoinChoiceToChoiceGroupDisplayRecord readEntity(Cursor cursor, int offset) {
        // offset is the first column of this entity in the cursor row, so the same code can read
        // rows whose columns do not start at 0. Each column goes through isNull, so SQL NULL
        // becomes a Java null.
        return new JoinChoiceToChoiceGroupDisplayRecord(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3)
        );
    }

    @Override
    public void readEntity(Cursor cursor, JoinChoiceToChoiceGroupDisplayRecord entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setChoiceDisplayRecordId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setChoiceId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMenuId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
     }

    @Override
    protected final Long updateKeyAfterInsert(JoinChoiceToChoiceGroupDisplayRecord entity, long rowId) {
        // Example: inserting an entity with a null id into an empty table gives row id 1, which is
        // stored on the entity and returned as its key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(JoinChoiceToChoiceGroupDisplayRecord entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(JoinChoiceToChoiceGroupDisplayRecord entity) {
        // Unlike getKey, this dereferences the entity, so the entity must not be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
