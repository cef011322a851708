/*
 * Maps UpsellGroupItem objects to the UPSELL_GROUP_ITEM table for greenDAO, keyed by a text ID
 * that must be supplied rather than taken from SQLite's row id. Writes bind fields at the
 * Properties ordinal plus one and reads take them back by cursor offset, so these positions must
 * match the createTable column order. It also serves UpsellGroup.getUpsellGroupItemList. That
 * getter passes the group's id, and the lookup returns the items whose UPSELL_GROUP_UID equals it,
 * sorted by SORT_ORDER, from a query built once and reused per thread.
 */
package com.ixvonor.data;

import java.util.List;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "UPSELL_GROUP_ITEM".
*/
public class UpsellGroupItemDao extends AbstractDao<UpsellGroupItem, String> {

    public static final String TABLENAME = "UPSELL_GROUP_ITEM";

    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property UpsellGroupUid = new Property(1, String.class, "upsellGroupUid", false, "UPSELL_GROUP_UID");
        public final static Property ProductId = new Property(2, Long.class, "productId", false, "PRODUCT_ID");
        public final static Property DisplayRecordUId = new Property(3, String.class, "displayRecordUId", false, "DISPLAY_RECORD_UID");
        public final static Property PortionId = new Property(4, String.class, "portionId", false, "PORTION_ID");
        public final static Property SortOrder = new Property(5, int.class, "sortOrder", false, "SORT_ORDER");
    }

    /**
     * A shared query for the group relation, built lazily: null until the first lookup, then
     * reused by every call.
     */
    private Query<UpsellGroupItem> upsellGroup_UpsellGroupItemListQuery;

    public UpsellGroupItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only ID and SORT_ORDER are NOT NULL. ID is text, so unlike an _id column it is not
        // SQLite's row id and must be supplied.
        db.execSQL("CREATE TABLE " + constraint + "\"UPSELL_GROUP_ITEM\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL," +
                "\"UPSELL_GROUP_UID\" TEXT," +
                "\"PRODUCT_ID\" INTEGER," +
                "\"DISPLAY_RECORD_UID\" TEXT," +
                "\"PORTION_ID\" TEXT," +
                "\"SORT_ORDER\" INTEGER NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"UPSELL_GROUP_ITEM\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UpsellGroupItem entity) {
        // Null fields below are skipped rather than bound, so clearing is needed. Otherwise the
        // previous item's values would leak into this one.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String upsellGroupUid = entity.getUpsellGroupUid();
        if (upsellGroupUid != null) {
            stmt.bindString(2, upsellGroupUid);
        }

        Long productId = entity.getProductId();
        if (productId != null) {
            stmt.bindLong(3, productId);
        }

        String displayRecordUId = entity.getDisplayRecordUId();
        if (displayRecordUId != null) {
            stmt.bindString(4, displayRecordUId);
        }

        String portionId = entity.getPortionId();
        if (portionId != null) {
            stmt.bindString(5, portionId);
        }
        // sortOrder is a primitive int, so it is always bound, as 0 when never set.
        stmt.bindLong(6, entity.getSortOrder());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UpsellGroupItem entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public UpsellGroupItem readEntity(Cursor cursor, int offset) {
        // Offset 5 is read with getInt and no null check because SORT_ORDER is NOT NULL. The
        // nullable columns come back as null, not 0 or empty.
        return new UpsellGroupItem(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
            cursor.getInt(offset + 5)
        );
    }

    @Override
    public void readEntity(Cursor cursor, UpsellGroupItem entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUpsellGroupUid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setProductId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setDisplayRecordUId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPortionId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSortOrder(cursor.getInt(offset + 5));
     }

    @Override
    protected final String updateKeyAfterInsert(UpsellGroupItem entity, long rowId) {
        // With a text key the SQLite row id is not the key, so the entity's existing id is
        // returned unchanged.
        return entity.getId();
    }

    @Override
    public String getKey(UpsellGroupItem entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(UpsellGroupItem entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "upsellGroupItemList" to-many relationship of UpsellGroup. */
    public List<UpsellGroupItem> _queryUpsellGroup_UpsellGroupItemList(String upsellGroupUid) {
        // The lock covers only creating the shared query, so it is built once even if several
        // threads ask at the same moment.
        synchronized (this) {
            if (upsellGroup_UpsellGroupItemListQuery == null) {
                QueryBuilder<UpsellGroupItem> queryBuilder = queryBuilder();
                // null is a placeholder: the condition becomes one parameter that each call fills
                // with the real group id.
                queryBuilder.where(Properties.UpsellGroupUid.eq(null));
                // T is the alias greenDAO gives the main table in built queries. Because
                // SORT_ORDER is an INTEGER column, ascending order compares numbers, putting 1
                // before 2 before 10.
                queryBuilder.orderRaw("T.'SORT_ORDER' ASC");
                upsellGroup_UpsellGroupItemListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns this thread's own instance, so setting the parameter here
        // cannot disturb a lookup running on another thread.
        Query<UpsellGroupItem> query = upsellGroup_UpsellGroupItemListQuery.forCurrentThread();
        query.setParameter(0, upsellGroupUid);
        return query.list();
    }

}
