/*
 * Maps JoinSalesAreaServiceMode objects to JOIN_SALES_AREA_SERVICE_MODE for the greenDAO base
 * class. Only the _id key is nullable. SALES_AREA_ID and SERVICE_MODE are NOT NULL and backed by
 * primitive fields, so they are bound unconditionally and read without isNull checks. After an
 * insert, the SQLite row id is written back as the key.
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
 * DAO for table "JOIN_SALES_AREA_SERVICE_MODE".
*/
public class JoinSalesAreaServiceModeDao extends AbstractDao<JoinSalesAreaServiceMode, Long> {

    public static final String TABLENAME = "JOIN_SALES_AREA_SERVICE_MODE";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SalesAreaId = new Property(1, long.class, "salesAreaId", false, "SALES_AREA_ID");
        public final static Property ServiceMode = new Property(2, long.class, "serviceMode", false, "SERVICE_MODE");
    }

    public JoinSalesAreaServiceModeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // NOT NULL on the two value columns matches the primitive fields, which cannot hold null.
        db.execSQL("CREATE TABLE " + constraint + "\"JOIN_SALES_AREA_SERVICE_MODE\" (" +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"SALES_AREA_ID\" INTEGER NOT NULL," +
                "\"SERVICE_MODE\" INTEGER NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"JOIN_SALES_AREA_SERVICE_MODE\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, JoinSalesAreaServiceMode entity) {
        // Clearing resets index 1 to NULL when the id is null, so SQLite assigns a new row id
        // instead of reusing one bound earlier on this statement.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Both values are always bound; a new entity with nothing set writes 0 and 0.
        stmt.bindLong(2, entity.getSalesAreaId());
        stmt.bindLong(3, entity.getServiceMode());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, JoinSalesAreaServiceMode entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public JoinSalesAreaServiceMode readEntity(Cursor cursor, int offset) {
        // Columns offset + 1 and offset + 2 skip the isNull check because the schema forbids NULL
        // there.
        return new JoinSalesAreaServiceMode(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.getLong(offset + 1),
            cursor.getLong(offset + 2)
        );
    }

    @Override
    public void readEntity(Cursor cursor, JoinSalesAreaServiceMode entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSalesAreaId(cursor.getLong(offset + 1));
        entity.setServiceMode(cursor.getLong(offset + 2));
     }

    @Override
    protected final Long updateKeyAfterInsert(JoinSalesAreaServiceMode entity, long rowId) {
        // Example: if the highest existing row id is 4, a normal insert yields 5, which becomes
        // the entity's id.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(JoinSalesAreaServiceMode entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(JoinSalesAreaServiceMode entity) {
        // Dereferences the entity, so null must not be passed here; getKey handles null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
