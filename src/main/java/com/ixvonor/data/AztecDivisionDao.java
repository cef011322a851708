/*
 * Maps AztecDivision objects to and from the AZTEC_DIVISION SQLite table for greenDAO's
 * AbstractDao, which calls the bind, read and key methods here. AztecProduct reaches this DAO
 * through the session to resolve a product's division. The _id column holds the SQLite row id, and
 * the two boolean flags are stored as 1 or 0 in NOT NULL integer columns. Column order is shared
 * by Properties, createTable, the bind indexes and the cursor offsets.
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
 * DAO for table "AZTEC_DIVISION".
*/
public class AztecDivisionDao extends AbstractDao<AztecDivision, Long> {

    public static final String TABLENAME = "AZTEC_DIVISION";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CanPayOnBarAccount = new Property(1, boolean.class, "canPayOnBarAccount", false, "CAN_PAY_ON_BAR_ACCOUNT");
        public final static Property CanSaveOnBarAccount = new Property(2, boolean.class, "canSaveOnBarAccount", false, "CAN_SAVE_ON_BAR_ACCOUNT");
    }

    public AztecDivisionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"AZTEC_DIVISION\" (" +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"CAN_PAY_ON_BAR_ACCOUNT\" INTEGER NOT NULL," +
                "\"CAN_SAVE_ON_BAR_ACCOUNT\" INTEGER NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AZTEC_DIVISION\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AztecDivision entity) {
        // Clearing first makes a null id, skipped below, reach SQLite as NULL so that an insert
        // gets a new row id.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // true binds 1 and false binds 0; readEntity turns any non-zero value back into true.
        stmt.bindLong(2, entity.getCanPayOnBarAccount() ? 1L: 0L);
        stmt.bindLong(3, entity.getCanSaveOnBarAccount() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AztecDivision entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null when _id is NULL, otherwise the row id at this entity's starting offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AztecDivision readEntity(Cursor cursor, int offset) {
        // The flags are read without null checks because both columns are NOT NULL.
        return new AztecDivision(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.getShort(offset + 1) != 0,
            cursor.getShort(offset + 2) != 0
        );
    }

    @Override
    public void readEntity(Cursor cursor, AztecDivision entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCanPayOnBarAccount(cursor.getShort(offset + 1) != 0);
        entity.setCanSaveOnBarAccount(cursor.getShort(offset + 2) != 0);
     }

    @Override
    protected final Long updateKeyAfterInsert(AztecDivision entity, long rowId) {
        // Writes the generated row id back into the entity; for example, an insert that gets row 4
        // leaves getId() returning 4.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AztecDivision entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(AztecDivision entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
