/*
 * Maps JoinSalesAreaImage objects to the three-column JOIN_SALES_AREA_IMAGE table for the greenDAO
 * base class. Every column is nullable, so each value gets an isNull check when read and a null
 * check when bound. The key lives in _id, an INTEGER PRIMARY KEY, so updateKeyAfterInsert turns
 * the row id SQLite assigns on insert into the entity's id.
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
 * DAO for table "JOIN_SALES_AREA_IMAGE".
*/
public class JoinSalesAreaImageDao extends AbstractDao<JoinSalesAreaImage, Long> {

    public static final String TABLENAME = "JOIN_SALES_AREA_IMAGE";

    public static class Properties {
        /**
         * Ordinals 0 to 2 are the cursor offsets used by readEntity; the bind indexes are these
         * ordinals plus one.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SalesAreaId = new Property(1, Long.class, "salesAreaId", false, "SALES_AREA_ID");
        public final static Property SalesAreaImageId = new Property(2, Long.class, "salesAreaImageId", false, "SALES_AREA_IMAGE_ID");
    }

    public JoinSalesAreaImageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"JOIN_SALES_AREA_IMAGE\" (" +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"SALES_AREA_ID\" INTEGER," +
                "\"SALES_AREA_IMAGE_ID\" INTEGER);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"JOIN_SALES_AREA_IMAGE\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, JoinSalesAreaImage entity) {
        // Needed because each bind below is skipped for null; without clearing, a skipped index
        // could keep an earlier entity's value on the reused statement.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // Example: salesAreaId 7 with a null salesAreaImageId binds 7 at index 2 and leaves index
        // 3 as NULL.
        Long salesAreaId = entity.getSalesAreaId();
        if (salesAreaId != null) {
            stmt.bindLong(2, salesAreaId);
        }

        Long salesAreaImageId = entity.getSalesAreaImageId();
        if (salesAreaImageId != null) {
            stmt.bindLong(3, salesAreaImageId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, JoinSalesAreaImage entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public JoinSalesAreaImage readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, and its three columns
        // follow in Properties order.
        return new JoinSalesAreaImage(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2)
        );
    }

    @Override
    public void readEntity(Cursor cursor, JoinSalesAreaImage entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSalesAreaId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setSalesAreaImageId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }

    @Override
    protected final Long updateKeyAfterInsert(JoinSalesAreaImage entity, long rowId) {
        // _id aliases the row id, so the value SQLite returns is the key itself and is stored back
        // on the entity.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(JoinSalesAreaImage entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(JoinSalesAreaImage entity) {
        // Expects a non-null entity, unlike getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
