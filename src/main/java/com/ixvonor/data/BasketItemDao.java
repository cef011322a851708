/*
 * Maps BasketItem entities to the BASKET_ITEM table through greenDAO's AbstractDao, keyed by the
 * Long row id. bindValues turns an entity into statement parameters, readKey and the readEntity
 * methods turn a cursor row back into an entity, and the static methods create and drop the table.
 * Two lazily built, cached queries fetch items by BASKET_ID and by PARENT_ID, and they back the
 * to-many relations of Basket and BasketItem. The Properties ordinals, CREATE TABLE columns, bind
 * indexes and cursor offsets all follow one column order.
 */
package com.ixvonor.data;

import java.util.List;
import java.util.Date;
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
 * DAO for table "BASKET_ITEM".
*/
public class BasketItemDao extends AbstractDao<BasketItem, Long> {

    public static final String TABLENAME = "BASKET_ITEM";

    /**
     * Only these seventeen fields are persisted; BasketItem's extra public fields have no column.
     * Ordinal n is cursor offset n and bind index n plus one.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property BasketId = new Property(1, Long.class, "basketId", false, "BASKET_ID");
        public final static Property ParentId = new Property(2, Long.class, "parentId", false, "PARENT_ID");
        public final static Property DisplayRecordUId = new Property(3, String.class, "displayRecordUId", false, "DISPLAY_RECORD_UID");
        public final static Property PortionUId = new Property(4, String.class, "portionUId", false, "PORTION_UID");
        public final static Property ChoiceGroupId = new Property(5, Long.class, "choiceGroupId", false, "CHOICE_GROUP_ID");
        public final static Property MenuId = new Property(6, Long.class, "menuId", false, "MENU_ID");
        public final static Property MenuDisplayGroupId = new Property(7, String.class, "menuDisplayGroupId", false, "MENU_DISPLAY_GROUP_ID");
        public final static Property UpsellGroupId = new Property(8, Long.class, "upsellGroupId", false, "UPSELL_GROUP_ID");
        public final static Property Quantity = new Property(9, int.class, "quantity", false, "QUANTITY");
        public final static Property ItemCost = new Property(10, float.class, "itemCost", false, "ITEM_COST");
        public final static Property IsDefault = new Property(11, boolean.class, "isDefault", false, "IS_DEFAULT");
        public final static Property IsAndedItem = new Property(12, boolean.class, "isAndedItem", false, "IS_ANDED_ITEM");
        public final static Property ChoiceIndex = new Property(13, Integer.class, "choiceIndex", false, "CHOICE_INDEX");
        public final static Property SortChoiceIndex = new Property(14, int.class, "sortChoiceIndex", false, "SORT_CHOICE_INDEX");
        public final static Property SortSubChoiceIndex = new Property(15, int.class, "sortSubChoiceIndex", false, "SORT_SUB_CHOICE_INDEX");
        public final static Property DateAdded = new Property(16, Date.class, "dateAdded", false, "DATE_ADDED");
    }

    private DaoSession daoSession;

    /**
     * Each query is built once on first use and then reused, and its parameter is set on a
     * per-thread copy on every call.
     */
    private Query<BasketItem> basket_ItemsQuery;
    private Query<BasketItem> basketItem_ChildrenQuery;

    public BasketItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Primitive fields get NOT NULL columns because they cannot hold null, while boxed fields
        // and strings stay nullable. Booleans are stored as INTEGER 0 or 1, ITEM_COST as REAL, and
        // DATE_ADDED as epoch milliseconds in an INTEGER.
        db.execSQL("CREATE TABLE " + constraint + "\"BASKET_ITEM\" (" +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"BASKET_ID\" INTEGER," +
                "\"PARENT_ID\" INTEGER," +
                "\"DISPLAY_RECORD_UID\" TEXT," +
                "\"PORTION_UID\" TEXT," +
                "\"CHOICE_GROUP_ID\" INTEGER," +
                "\"MENU_ID\" INTEGER," +
                "\"MENU_DISPLAY_GROUP_ID\" TEXT," +
                "\"UPSELL_GROUP_ID\" INTEGER," +
                "\"QUANTITY\" INTEGER NOT NULL," +
                "\"ITEM_COST\" REAL NOT NULL," +
                "\"IS_DEFAULT\" INTEGER NOT NULL," +
                "\"IS_ANDED_ITEM\" INTEGER NOT NULL," +
                "\"CHOICE_INDEX\" INTEGER," +
                "\"SORT_CHOICE_INDEX\" INTEGER NOT NULL," +
                "\"SORT_SUB_CHOICE_INDEX\" INTEGER NOT NULL," +
                "\"DATE_ADDED\" INTEGER);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true the statement becomes DROP TABLE IF EXISTS, so dropping a missing
        // table does nothing instead of raising an SQL error.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BASKET_ITEM\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BasketItem entity) {
        // The statement is reused across entities, so resetting the bindings ensures that any
        // nullable field left unbound below is written as NULL, not as an earlier entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long basketId = entity.getBasketId();
        if (basketId != null) {
            stmt.bindLong(2, basketId);
        }

        Long parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindLong(3, parentId);
        }

        String displayRecordUId = entity.getDisplayRecordUId();
        if (displayRecordUId != null) {
            stmt.bindString(4, displayRecordUId);
        }

        String portionUId = entity.getPortionUId();
        if (portionUId != null) {
            stmt.bindString(5, portionUId);
        }

        Long choiceGroupId = entity.getChoiceGroupId();
        if (choiceGroupId != null) {
            stmt.bindLong(6, choiceGroupId);
        }

        Long menuId = entity.getMenuId();
        if (menuId != null) {
            stmt.bindLong(7, menuId);
        }

        String menuDisplayGroupId = entity.getMenuDisplayGroupId();
        if (menuDisplayGroupId != null) {
            stmt.bindString(8, menuDisplayGroupId);
        }

        Long upsellGroupId = entity.getUpsellGroupId();
        if (upsellGroupId != null) {
            stmt.bindLong(9, upsellGroupId);
        }
        stmt.bindLong(10, entity.getQuantity());
        // The float cost is widened to double for binding, and readEntity narrows it back with
        // getFloat.
        stmt.bindDouble(11, entity.getItemCost());
        // Booleans are written as 1 or 0; readEntity treats any non-zero value as true.
        stmt.bindLong(12, entity.getIsDefault() ? 1L: 0L);
        stmt.bindLong(13, entity.getIsAndedItem() ? 1L: 0L);

        Integer choiceIndex = entity.getChoiceIndex();
        if (choiceIndex != null) {
            stmt.bindLong(14, choiceIndex);
        }
        stmt.bindLong(15, entity.getSortChoiceIndex());
        stmt.bindLong(16, entity.getSortSubChoiceIndex());

        Date dateAdded = entity.getDateAdded();
        if (dateAdded != null) {
            // The date goes in as milliseconds since the epoch, and readEntity rebuilds it with
            // new Date from the same long.
            stmt.bindLong(17, dateAdded.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BasketItem entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void attachEntity(BasketItem entity) {
        super.attachEntity(entity);
        // Attaching the session lets loaded items resolve their relations and run their own
        // delete, refresh and update.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Only the _id column at the given offset is read, and a NULL id maps to a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public BasketItem readEntity(Cursor cursor, int offset) {
        // A new entity is built from seventeen consecutive columns starting at offset. Nullable
        // columns are checked with isNull first so they become null rather than a default value,
        // while NOT NULL columns are read directly.
        return new BasketItem(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5),
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6),
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7),
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8),
            cursor.getInt(offset + 9),
            cursor.getFloat(offset + 10),
            cursor.getShort(offset + 11) != 0,
            cursor.getShort(offset + 12) != 0,
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13),
            cursor.getInt(offset + 14),
            cursor.getInt(offset + 15),
            cursor.isNull(offset + 16) ? null : new java.util.Date(cursor.getLong(offset + 16))
        );
    }

    @Override
    public void readEntity(Cursor cursor, BasketItem entity, int offset) {
        // Refills an existing entity in place, which greenDAO uses when refreshing. It sets the
        // same columns in the same order as the constructor path above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBasketId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setParentId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setDisplayRecordUId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPortionUId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setChoiceGroupId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setMenuId(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setMenuDisplayGroupId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUpsellGroupId(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setQuantity(cursor.getInt(offset + 9));
        entity.setItemCost(cursor.getFloat(offset + 10));
        entity.setIsDefault(cursor.getShort(offset + 11) != 0);
        entity.setIsAndedItem(cursor.getShort(offset + 12) != 0);
        entity.setChoiceIndex(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setSortChoiceIndex(cursor.getInt(offset + 14));
        entity.setSortSubChoiceIndex(cursor.getInt(offset + 15));
        entity.setDateAdded(cursor.isNull(offset + 16) ? null : new java.util.Date(cursor.getLong(offset + 16)));
     }

    @Override
    protected final Long updateKeyAfterInsert(BasketItem entity, long rowId) {
        // The SQLite row id from the insert becomes the entity's id, so later updates and deletes
        // find the same row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(BasketItem entity) {
        // A null entity yields a null key here instead of an exception.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(BasketItem entity) {
        // Unlike getKey, this dereferences its argument, so the entity must not be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "items" to-many relationship of Basket. */
    public List<BasketItem> _queryBasket_Items(Long basketId) {
        // The lock covers only the one-time build, so two threads cannot both create the cached
        // query. eq(null) is a placeholder condition whose value is replaced on each call by
        // setParameter at index 0.
        synchronized (this) {
            if (basket_ItemsQuery == null) {
                QueryBuilder<BasketItem> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.BasketId.eq(null));
                basket_ItemsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a copy owned by the calling thread, so setting the parameter
        // here does not disturb another thread using the same cached query.
        Query<BasketItem> query = basket_ItemsQuery.forCurrentThread();
        query.setParameter(0, basketId);
        return query.list();
    }

    /** Internal query to resolve the "children" to-many relationship of BasketItem. */
    public List<BasketItem> _queryBasketItem_Children(Long parentId) {
        // Follows the same pattern as _queryBasket_Items but filters on PARENT_ID.
        // BasketItem.getChildren passes its own id here, so the result holds only direct children,
        // not grandchildren.
        synchronized (this) {
            if (basketItem_ChildrenQuery == null) {
                QueryBuilder<BasketItem> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.ParentId.eq(null));
                basketItem_ChildrenQuery = queryBuilder.build();
            }
        }
        Query<BasketItem> query = basketItem_ChildrenQuery.forCurrentThread();
        query.setParameter(0, parentId);
        return query.list();
    }

}
