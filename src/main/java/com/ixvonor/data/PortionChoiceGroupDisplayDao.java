/*
 * Maps PortionChoiceGroupDisplay objects to and from the PORTION_CHOICE_GROUP_DISPLAY table for
 * greenDAO's AbstractDao, keyed by a text ID. The base class calls bindValues to write an entity
 * into an insert or update statement, and it calls readEntity and readKey to rebuild entities from
 * cursor rows. Both directions rely on the same column order, ID, PORTION_ID,
 * CHOICE_GROUP_DISPLAY_RECORD_ID, PORTION_UID, which createTable declares and Properties numbers 0
 * to 3.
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
 * DAO for table "PORTION_CHOICE_GROUP_DISPLAY".
*/
public class PortionChoiceGroupDisplayDao extends AbstractDao<PortionChoiceGroupDisplay, String> {

    public static final String TABLENAME = "PORTION_CHOICE_GROUP_DISPLAY";

    public static class Properties {
        /**
         * The ordinal is the column's zero-based position as read by readEntity, and the true flag
         * marks Id as the primary key.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property PortionId = new Property(1, int.class, "portionId", false, "PORTION_ID");
        public final static Property ChoiceGroupDisplayRecordId = new Property(2, Long.class, "choiceGroupDisplayRecordId", false, "CHOICE_GROUP_DISPLAY_RECORD_ID");
        public final static Property PortionUId = new Property(3, String.class, "portionUId", false, "PORTION_UID");
    }

    public PortionChoiceGroupDisplayDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS
        // "PORTION_CHOICE_GROUP_DISPLAY" (...), so an existing table is left as it is instead of
        // raising an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PORTION_CHOICE_GROUP_DISPLAY\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL," +
                "\"PORTION_ID\" INTEGER NOT NULL," +
                "\"CHOICE_GROUP_DISPLAY_RECORD_ID\" INTEGER," +
                "\"PORTION_UID\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PORTION_CHOICE_GROUP_DISPLAY\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PortionChoiceGroupDisplay entity) {
        // Null fields below are skipped rather than bound, so clearing first makes them NULL
        // instead of keeping the values of the entity last bound to this statement.
        stmt.clearBindings();

        String id = entity.getId();
        // A null id leaves parameter 1 NULL, which the NOT NULL primary key rejects, so the id
        // must be set before inserting.
        if (id != null) {
            stmt.bindString(1, id);
        }
        stmt.bindLong(2, entity.getPortionId());

        Long choiceGroupDisplayRecordId = entity.getChoiceGroupDisplayRecordId();
        if (choiceGroupDisplayRecordId != null) {
            stmt.bindLong(3, choiceGroupDisplayRecordId);
        }

        String portionUId = entity.getPortionUId();
        if (portionUId != null) {
            stmt.bindString(4, portionUId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PortionChoiceGroupDisplay entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first of the four columns starting at offset, matching ordinal 0 of
        // Properties.Id.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public PortionChoiceGroupDisplay readEntity(Cursor cursor, int offset) {
        // PORTION_ID is read with getInt and no null check because its column is NOT NULL; the
        // other three columns turn SQL NULL into null.
        return new PortionChoiceGroupDisplay(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0),
            cursor.getInt(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3)
        );
    }

    @Override
    public void readEntity(Cursor cursor, PortionChoiceGroupDisplay entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setPortionId(cursor.getInt(offset + 1));
        entity.setChoiceGroupDisplayRecordId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setPortionUId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }

    @Override
    protected final String updateKeyAfterInsert(PortionChoiceGroupDisplay entity, long rowId) {
        return entity.getId();
    }

    @Override
    public String getKey(PortionChoiceGroupDisplay entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(PortionChoiceGroupDisplay entity) {
        // Unlike getKey, this expects a non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
