/*
 * Maps Basket entities to the SQLite table BASKET through greenDAO's AbstractDao, keyed by a
 * nullable Long row id. createTable and dropTable manage the schema. bindValues writes an entity's
 * fields into an insert or update statement, and the readEntity methods rebuild or refill an
 * entity from a cursor row. The Property ordinals, the CREATE TABLE column list, the 1-based bind
 * indexes and the cursor offsets all follow one column order, so a new column must be added
 * consistently in all four places.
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
 * DAO for table "BASKET".
*/
public class BasketDao extends AbstractDao<Basket, Long> {

    public static final String TABLENAME = "BASKET";

    /**
     * Each ordinal is the zero-based cursor offset of its column, and the bind index for that
     * column is the ordinal plus one. Id maps to the _id column and is the only property flagged
     * as primary key.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TableUUId = new Property(1, String.class, "tableUUId", false, "TABLE_UUID");
        public final static Property SalesAreaId = new Property(2, Long.class, "salesAreaId", false, "SALES_AREA_ID");
        public final static Property OrderType = new Property(3, int.class, "orderType", false, "ORDER_TYPE");
        public final static Property TimeSlot = new Property(4, String.class, "timeSlot", false, "TIME_SLOT");
    }

    private DaoSession daoSession;

    public BasketDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing schema does nothing instead of failing with an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"BASKET\" (" +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"TABLE_UUID\" TEXT," +
                "\"SALES_AREA_ID\" INTEGER," +
                "\"ORDER_TYPE\" INTEGER NOT NULL," +
                "\"TIME_SLOT\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BASKET\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Basket entity) {
        // Statements are reused between entities, so clearing first makes every nullable field
        // skipped below go in as NULL rather than keeping the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String tableUUId = entity.getTableUUId();
        if (tableUUId != null) {
            stmt.bindString(2, tableUUId);
        }

        Long salesAreaId = entity.getSalesAreaId();
        if (salesAreaId != null) {
            stmt.bindLong(3, salesAreaId);
        }
        // orderType is a primitive int and is therefore always bound, matching the NOT NULL
        // column.
        stmt.bindLong(4, entity.getOrderType());

        String timeSlot = entity.getTimeSlot();
        if (timeSlot != null) {
            stmt.bindString(5, timeSlot);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Basket entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void attachEntity(Basket entity) {
        super.attachEntity(entity);
        // Giving the entity the session lets its own session-backed operations work after it is
        // loaded or inserted through this DAO.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets the row start partway through a wider cursor; only the _id column is
        // read here.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Basket readEntity(Cursor cursor, int offset) {
        return new Basket(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2),
            cursor.getInt(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4)
        );
    }

    @Override
    public void readEntity(Cursor cursor, Basket entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTableUUId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSalesAreaId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setOrderType(cursor.getInt(offset + 3));
        entity.setTimeSlot(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }

    @Override
    protected final Long updateKeyAfterInsert(Basket entity, long rowId) {
        // The new SQLite row id is copied into the entity so that later updates and deletes
        // address the same row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Basket entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(Basket entity) {
        // Unlike getKey, this dereferences its argument, so callers must pass a non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
