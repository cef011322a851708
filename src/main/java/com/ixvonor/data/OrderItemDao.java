/*
 * Persists OrderItem rows, whose only column is the INTEGER PRIMARY KEY _id, through greenDAO's
 * AbstractDao. bindValues writes the id to parameter 1, the readEntity methods read it back from
 * the cursor at the given offset, and updateKeyAfterInsert stores the rowId SQLite assigned.
 * attachEntity gives each loaded entity this DAO's session; OrderItem's delete, refresh and update
 * throw DaoException until that has been done.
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
 * DAO for table "ORDER_ITEM".
*/
public class OrderItemDao extends AbstractDao<OrderItem, Long> {

    public static final String TABLENAME = "ORDER_ITEM";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    /**
     * Stored so attachEntity can pass it to each entity, which then looks up its own OrderItemDao
     * through it.
     */
    private DaoSession daoSession;

    public OrderItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With _id as INTEGER PRIMARY KEY, a NULL id on insert makes SQLite pick the next rowid.
        db.execSQL("CREATE TABLE " + constraint + "\"ORDER_ITEM\" (" +
                "\"_id\" INTEGER PRIMARY KEY);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ORDER_ITEM\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, OrderItem entity) {
        // Clearing first keeps an earlier entity's id from being reused when this one has none.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, OrderItem entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void attachEntity(OrderItem entity) {
        super.attachEntity(entity);
        // After this call the entity's myDao is set, so its delete, refresh and update methods
        // work instead of throwing.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public OrderItem readEntity(Cursor cursor, int offset) {
        return new OrderItem(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0)
        );
    }

    @Override
    public void readEntity(Cursor cursor, OrderItem entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
     }

    @Override
    protected final Long updateKeyAfterInsert(OrderItem entity, long rowId) {
        // rowId equals _id for this table; for example, an insert reporting rowId 5 sets the
        // entity's id to 5.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(OrderItem entity) {
        // Returns null for a null entity, whereas hasKey below requires a non-null one.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(OrderItem entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
