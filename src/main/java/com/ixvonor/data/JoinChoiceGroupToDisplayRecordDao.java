/*
 * Maps JoinChoiceGroupToDisplayRecord objects to a three-column link table through greenDAO's
 * AbstractDao, keyed by a caller-supplied String rather than a generated number. bindValues writes
 * the columns by index, readKey and the readEntity methods rebuild them from a cursor, and static
 * helpers create or drop the table. Because the key is text, SQLite never supplies it, so the
 * entity must carry its id before insert.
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
 * DAO for table "JOIN_CHOICE_GROUP_TO_DISPLAY_RECORD".
*/
public class JoinChoiceGroupToDisplayRecordDao extends AbstractDao<JoinChoiceGroupToDisplayRecord, String> {

    public static final String TABLENAME = "JOIN_CHOICE_GROUP_TO_DISPLAY_RECORD";

    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property ChoiceGroupId = new Property(1, long.class, "choiceGroupId", false, "CHOICE_GROUP_ID");
        public final static Property ChoiceGroupDisplayRecordId = new Property(2, Long.class, "choiceGroupDisplayRecordId", false, "CHOICE_GROUP_DISPLAY_RECORD_ID");
    }

    public JoinChoiceGroupToDisplayRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is TEXT PRIMARY KEY NOT NULL, so unlike the integer-keyed tables it is not a row id
        // alias; inserting an entity with a null id fails on the NOT NULL constraint.
        db.execSQL("CREATE TABLE " + constraint + "\"JOIN_CHOICE_GROUP_TO_DISPLAY_RECORD\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL," +
                "\"CHOICE_GROUP_ID\" INTEGER NOT NULL," +
                "\"CHOICE_GROUP_DISPLAY_RECORD_ID\" INTEGER);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"JOIN_CHOICE_GROUP_TO_DISPLAY_RECORD\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, JoinChoiceGroupToDisplayRecord entity) {
        // Clearing first keeps a previous entity's values out of parameters this entity leaves
        // unbound; a null id leaves parameter 1 NULL, which the NOT NULL key rejects.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        // Bound unconditionally because the field is a primitive long and the column is NOT NULL.
        stmt.bindLong(2, entity.getChoiceGroupId());

        Long choiceGroupDisplayRecordId = entity.getChoiceGroupDisplayRecordId();
        if (choiceGroupDisplayRecordId != null) {
            stmt.bindLong(3, choiceGroupDisplayRecordId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, JoinChoiceGroupToDisplayRecord entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public JoinChoiceGroupToDisplayRecord readEntity(Cursor cursor, int offset) {
        // CHOICE_GROUP_ID is read with no null check since the column cannot be NULL.
        return new JoinChoiceGroupToDisplayRecord(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0),
            cursor.getLong(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2)
        );
    }

    @Override
    public void readEntity(Cursor cursor, JoinChoiceGroupToDisplayRecord entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setChoiceGroupId(cursor.getLong(offset + 1));
        entity.setChoiceGroupDisplayRecordId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }

    @Override
    protected final String updateKeyAfterInsert(JoinChoiceGroupToDisplayRecord entity, long rowId) {
        // The row id is ignored: the key is the entity's own String id, which is returned
        // unchanged.
        return entity.getId();
    }

    @Override
    public String getKey(JoinChoiceGroupToDisplayRecord entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(JoinChoiceGroupToDisplayRecord entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
