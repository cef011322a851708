/*
 * Stores AztecTable objects in AZTEC_TABLE, keyed by the caller-supplied text UU_ID. All five
 * fields are nullable Java objects, so bindValues binds each one only when it is non-null, and the
 * readers turn SQL NULL back into null. Bind index is ordinal plus one, and cursor offset equals
 * the ordinal. This DAO keeps no DaoSession and does not override attachEntity, because the entity
 * has no relations to resolve.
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
 * DAO for table "AZTEC_TABLE".
*/
public class AztecTableDao extends AbstractDao<AztecTable, String> {

    public static final String TABLENAME = "AZTEC_TABLE";

    public static class Properties {
        /**
         * Field uuID maps to column UU_ID. Ordinals 0 to 4 must match the CREATE TABLE column
         * order.
         */
        public final static Property UuID = new Property(0, String.class, "uuID", true, "UU_ID");
        public final static Property VenueId = new Property(1, Long.class, "venueId", false, "VENUE_ID");
        public final static Property SalesAreaId = new Property(2, Long.class, "salesAreaId", false, "SALES_AREA_ID");
        public final static Property Number = new Property(3, String.class, "number", false, "NUMBER");
        public final static Property TableName = new Property(4, String.class, "tableName", false, "TABLE_NAME");
    }

    public AztecTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only UU_ID is NOT NULL; every other column may hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"AZTEC_TABLE\" (" +
                "\"UU_ID\" TEXT PRIMARY KEY NOT NULL," +
                "\"VENUE_ID\" INTEGER," +
                "\"SALES_AREA_ID\" INTEGER," +
                "\"NUMBER\" TEXT," +
                "\"TABLE_NAME\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AZTEC_TABLE\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AztecTable entity) {
        // Cleared so that a null field binds as NULL instead of keeping the prior entity's value
        // in the reused statement.
        stmt.clearBindings();

        String uuID = entity.getUuID();
        // Skipping a null uuID leaves parameter 1 NULL, which the NOT NULL primary key refuses.
        if (uuID != null) {
            stmt.bindString(1, uuID);
        }

        Long venueId = entity.getVenueId();
        if (venueId != null) {
            stmt.bindLong(2, venueId);
        }

        Long salesAreaId = entity.getSalesAreaId();
        if (salesAreaId != null) {
            stmt.bindLong(3, salesAreaId);
        }

        String number = entity.getNumber();
        if (number != null) {
            stmt.bindString(4, number);
        }

        String tableName = entity.getTableName();
        if (tableName != null) {
            stmt.bindString(5, tableName);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AztecTable entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public AztecTable readEntity(Cursor cursor, int offset) {
        // Each column is tested with isNull first, because getLong on a NULL column returns 0 and
        // would turn a missing venueId into 0.
        return new AztecTable(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4)
        );
    }

    @Override
    public void readEntity(Cursor cursor, AztecTable entity, int offset) {
        entity.setUuID(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setVenueId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setSalesAreaId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setNumber(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTableName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }

    @Override
    protected final String updateKeyAfterInsert(AztecTable entity, long rowId) {
        // The text key does not come from SQLite, so rowId is unused and the entity keeps the uuID
        // it was inserted with.
        return entity.getUuID();
    }

    @Override
    public String getKey(AztecTable entity) {
        return entity != null ? entity.getUuID() : null;
    }

    @Override
    public boolean hasKey(AztecTable entity) {
        return entity.getUuID() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
