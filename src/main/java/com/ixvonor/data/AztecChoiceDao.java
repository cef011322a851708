/*
 * Maps AztecChoice objects to and from the AZTEC_CHOICE SQLite table for greenDAO's AbstractDao,
 * which calls the bind, read and key methods here. Unlike the row-id tables, the key is the text
 * ID column, which the caller fills in, and the SQLite row id is ignored. The six columns keep one
 * order across Properties, createTable, the one-based bind indexes and the cursor offsets. The
 * four NOT NULL columns are bound and read without null checks.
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
 * DAO for table "AZTEC_CHOICE".
*/
public class AztecChoiceDao extends AbstractDao<AztecChoice, String> {

    public static final String TABLENAME = "AZTEC_CHOICE";

    public static class Properties {
        /**
         * The key property maps to column ID rather than _id because it holds text, not a row id.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property IsDefault = new Property(1, boolean.class, "isDefault", false, "IS_DEFAULT");
        public final static Property SortOrder = new Property(2, int.class, "sortOrder", false, "SORT_ORDER");
        public final static Property ChoiceGroupId = new Property(3, long.class, "choiceGroupId", false, "CHOICE_GROUP_ID");
        public final static Property DisplayRecordUId = new Property(4, String.class, "displayRecordUId", false, "DISPLAY_RECORD_UID");
        public final static Property ChoiceGroupContainerId = new Property(5, String.class, "choiceGroupContainerId", false, "CHOICE_GROUP_CONTAINER_ID");
    }

    public AztecChoiceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // A TEXT PRIMARY KEY does not alias the SQLite row id, so the NOT NULL constraint makes an
        // insert with a null id fail rather than receive a generated key.
        db.execSQL("CREATE TABLE " + constraint + "\"AZTEC_CHOICE\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL," +
                "\"IS_DEFAULT\" INTEGER NOT NULL," +
                "\"SORT_ORDER\" INTEGER NOT NULL," +
                "\"CHOICE_GROUP_ID\" INTEGER NOT NULL," +
                "\"DISPLAY_RECORD_UID\" TEXT," +
                "\"CHOICE_GROUP_CONTAINER_ID\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AZTEC_CHOICE\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AztecChoice entity) {
        // Clearing first makes null string fields, which are skipped below, reach SQLite as NULL
        // instead of an earlier binding.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        // Booleans are stored as integers: true binds 1 and false binds 0.
        stmt.bindLong(2, entity.getIsDefault() ? 1L: 0L);
        stmt.bindLong(3, entity.getSortOrder());
        stmt.bindLong(4, entity.getChoiceGroupId());

        String displayRecordUId = entity.getDisplayRecordUId();
        if (displayRecordUId != null) {
            stmt.bindString(5, displayRecordUId);
        }

        String choiceGroupContainerId = entity.getChoiceGroupContainerId();
        if (choiceGroupContainerId != null) {
            stmt.bindString(6, choiceGroupContainerId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AztecChoice entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public AztecChoice readEntity(Cursor cursor, int offset) {
        // Columns 1 to 3 are read without null checks because createTable declares them NOT NULL.
        // The boolean is rebuilt as getShort(...) != 0, so a stored 1 gives true.
        return new AztecChoice(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0),
            cursor.getShort(offset + 1) != 0,
            cursor.getInt(offset + 2),
            cursor.getLong(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5)
        );
    }

    @Override
    public void readEntity(Cursor cursor, AztecChoice entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setIsDefault(cursor.getShort(offset + 1) != 0);
        entity.setSortOrder(cursor.getInt(offset + 2));
        entity.setChoiceGroupId(cursor.getLong(offset + 3));
        entity.setDisplayRecordUId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setChoiceGroupContainerId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }

    @Override
    protected final String updateKeyAfterInsert(AztecChoice entity, long rowId) {
        // The row id SQLite returns is discarded because the key lives in the ID column; the
        // entity's own id is returned unchanged.
        return entity.getId();
    }

    @Override
    public String getKey(AztecChoice entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(AztecChoice entity) {
        // An entity whose id is null counts as having no key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
