/*
 * Maps RewardItem objects to rows of the REWARD_ITEM SQLite table for greenDAO's AbstractDao,
 * keyed by the entity's long id. createTable and dropTable manage the schema. bindValues writes an
 * entity into a prepared statement, and the two readEntity methods read a cursor row back, both
 * following the 18-column order that Properties records. After an insert the row id is copied into
 * the entity, and each entity the base class attaches receives the session so its own delete,
 * refresh and update calls work. _queryBasket_Rewards lists the rewards whose basketId matches,
 * reusing one compiled query across calls.
 */
package com.ixvonor.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "REWARD_ITEM".
*/
public class RewardItemDao extends AbstractDao<RewardItem, Long> {

    /**
     * The same name is written literally in createTable and dropTable, so all three must stay in
     * step.
     */
    public static final String TABLENAME = "REWARD_ITEM";

    /**
     * Properties of entity RewardItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's first argument is the column ordinal. Ordinal n is offset + n in
         * readEntity and bind index n + 1 in bindValues. Id is the only primary key and maps to
         * the _id column.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property RewardId = new Property(1, String.class, "rewardId", false, "REWARD_ID");
        public final static Property AztecId = new Property(2, String.class, "aztecId", false, "AZTEC_ID");
        public final static Property RewardName = new Property(3, String.class, "rewardName", false, "REWARD_NAME");
        public final static Property ItemPrice = new Property(4, double.class, "itemPrice", false, "ITEM_PRICE");
        public final static Property ItemDiscountPercent = new Property(5, double.class, "itemDiscountPercent", false, "ITEM_DISCOUNT_PERCENT");
        public final static Property Selected = new Property(6, boolean.class, "selected", false, "SELECTED");
        public final static Property IsUnlimited = new Property(7, boolean.class, "isUnlimited", false, "IS_UNLIMITED");
        public final static Property BasketId = new Property(8, long.class, "basketId", false, "BASKET_ID");
        public final static Property RewardDescription = new Property(9, String.class, "rewardDescription", false, "REWARD_DESCRIPTION");
        public final static Property AvailableToDate = new Property(10, String.class, "availableToDate", false, "AVAILABLE_TO_DATE");
        public final static Property Quantity = new Property(11, int.class, "quantity", false, "QUANTITY");
        public final static Property Balance = new Property(12, double.class, "balance", false, "BALANCE");
        public final static Property DisplayReward = new Property(13, boolean.class, "displayReward", false, "DISPLAY_REWARD");
        public final static Property Cost = new Property(14, double.class, "cost", false, "COST");
        public final static Property TransactionId = new Property(15, String.class, "transactionId", false, "TRANSACTION_ID");
        public final static Property CostType = new Property(16, String.class, "costType", false, "COST_TYPE");
        public final static Property Type = new Property(17, String.class, "type", false, "TYPE");
    }

    /**
     * Null when the one-argument constructor is used. attachEntity then hands entities a null
     * session, and they stay detached.
     */
    private DaoSession daoSession;

    /**
     * Built on first use and reused afterwards. Building is guarded by synchronized(this).
     */
    private Query<RewardItem> basket_RewardsQuery;

    public RewardItemDao(DaoConfig config) {
        super(config);
    }
    
    public RewardItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true the statement reads CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Primitive fields become NOT NULL columns, and booleans are stored as INTEGER 0 or 1.
        // String fields are nullable TEXT.
        db.execSQL("CREATE TABLE " + constraint + "\"REWARD_ITEM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"REWARD_ID\" TEXT," + // 1: rewardId
                "\"AZTEC_ID\" TEXT," + // 2: aztecId
                "\"REWARD_NAME\" TEXT," + // 3: rewardName
                "\"ITEM_PRICE\" REAL NOT NULL ," + // 4: itemPrice
                "\"ITEM_DISCOUNT_PERCENT\" REAL NOT NULL ," + // 5: itemDiscountPercent
                "\"SELECTED\" INTEGER NOT NULL ," + // 6: selected
                "\"IS_UNLIMITED\" INTEGER NOT NULL ," + // 7: isUnlimited
                "\"BASKET_ID\" INTEGER NOT NULL ," + // 8: basketId
                "\"REWARD_DESCRIPTION\" TEXT," + // 9: rewardDescription
                "\"AVAILABLE_TO_DATE\" TEXT," + // 10: availableToDate
                "\"QUANTITY\" INTEGER NOT NULL ," + // 11: quantity
                "\"BALANCE\" REAL NOT NULL ," + // 12: balance
                "\"DISPLAY_REWARD\" INTEGER NOT NULL ," + // 13: displayReward
                "\"COST\" REAL NOT NULL ," + // 14: cost
                "\"TRANSACTION_ID\" TEXT," + // 15: transactionId
                "\"COST_TYPE\" TEXT," + // 16: costType
                "\"TYPE\" TEXT);"); // 17: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // When ifExists is true, dropping a table that is absent does not raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"REWARD_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RewardItem entity) {
        // The statement is reused across entities, so earlier bindings are cleared first. After
        // that, a null string is simply left unbound and the column is written as NULL.
        stmt.clearBindings();
        // Bind indexes are 1-based: the Property with ordinal 0 binds at index 1, ordinal 17 at
        // index 18.
        stmt.bindLong(1, entity.getId());
 
        String rewardId = entity.getRewardId();
        if (rewardId != null) {
            stmt.bindString(2, rewardId);
        }
 
        String aztecId = entity.getAztecId();
        if (aztecId != null) {
            stmt.bindString(3, aztecId);
        }
 
        String rewardName = entity.getRewardName();
        if (rewardName != null) {
            stmt.bindString(4, rewardName);
        }
        // getItemPrice returns a boxed Double that is unboxed here. It cannot be null, because it
        // wraps a primitive field.
        stmt.bindDouble(5, entity.getItemPrice());
        stmt.bindDouble(6, entity.getItemDiscountPercent());
        // Booleans are written as 1 or 0 to suit the INTEGER columns.
        stmt.bindLong(7, entity.getSelected() ? 1L: 0L);
        stmt.bindLong(8, entity.getIsUnlimited() ? 1L: 0L);
        stmt.bindLong(9, entity.getBasketId());
 
        String rewardDescription = entity.getRewardDescription();
        if (rewardDescription != null) {
            stmt.bindString(10, rewardDescription);
        }
 
        String availableToDate = entity.getAvailableToDate();
        if (availableToDate != null) {
            stmt.bindString(11, availableToDate);
        }
        stmt.bindLong(12, entity.getQuantity());
        stmt.bindDouble(13, entity.getBalance());
        stmt.bindLong(14, entity.getDisplayReward() ? 1L: 0L);
        stmt.bindDouble(15, entity.getCost());
 
        String transactionId = entity.getTransactionId();
        if (transactionId != null) {
            stmt.bindString(16, transactionId);
        }
 
        String costType = entity.getCostType();
        if (costType != null) {
            stmt.bindString(17, costType);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(18, type);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RewardItem entity) {
        // Same binding as the DatabaseStatement overload, but for a raw Android SQLiteStatement.
        // Any column change must be made in both overloads.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
 
        String rewardId = entity.getRewardId();
        if (rewardId != null) {
            stmt.bindString(2, rewardId);
        }
 
        String aztecId = entity.getAztecId();
        if (aztecId != null) {
            stmt.bindString(3, aztecId);
        }
 
        String rewardName = entity.getRewardName();
        if (rewardName != null) {
            stmt.bindString(4, rewardName);
        }
        stmt.bindDouble(5, entity.getItemPrice());
        stmt.bindDouble(6, entity.getItemDiscountPercent());
        stmt.bindLong(7, entity.getSelected() ? 1L: 0L);
        stmt.bindLong(8, entity.getIsUnlimited() ? 1L: 0L);
        stmt.bindLong(9, entity.getBasketId());
 
        String rewardDescription = entity.getRewardDescription();
        if (rewardDescription != null) {
            stmt.bindString(10, rewardDescription);
        }
 
        String availableToDate = entity.getAvailableToDate();
        if (availableToDate != null) {
            stmt.bindString(11, availableToDate);
        }
        stmt.bindLong(12, entity.getQuantity());
        stmt.bindDouble(13, entity.getBalance());
        stmt.bindLong(14, entity.getDisplayReward() ? 1L: 0L);
        stmt.bindDouble(15, entity.getCost());
 
        String transactionId = entity.getTransactionId();
        if (transactionId != null) {
            stmt.bindString(16, transactionId);
        }
 
        String costType = entity.getCostType();
        if (costType != null) {
            stmt.bindString(17, costType);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(18, type);
        }
    }

    @Override
    protected final void attachEntity(RewardItem entity) {
        // After the base class registers the entity, the session is handed to it so that its
        // delete, refresh and update methods have a DAO to call.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block in the row.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public RewardItem readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor, which lets one row carry
        // several entities. Text columns are checked with isNull so that null stays null. Numeric
        // columns are NOT NULL and read directly, and booleans are read as getShort(...) != 0.
        RewardItem entity = new RewardItem( //
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // rewardId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // aztecId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // rewardName
            cursor.getDouble(offset + 4), // itemPrice
            cursor.getDouble(offset + 5), // itemDiscountPercent
            cursor.getShort(offset + 6) != 0, // selected
            cursor.getShort(offset + 7) != 0, // isUnlimited
            cursor.getLong(offset + 8), // basketId
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // rewardDescription
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // availableToDate
            cursor.getInt(offset + 11), // quantity
            cursor.getDouble(offset + 12), // balance
            cursor.getShort(offset + 13) != 0, // displayReward
            cursor.getDouble(offset + 14), // cost
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // transactionId
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // costType
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17) // type
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, RewardItem entity, int offset) {
        // Fills an existing entity in place, the path refresh relies on. It uses the same offsets
        // as the constructor-based readEntity.
        entity.setId(cursor.getLong(offset + 0));
        entity.setRewardId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAztecId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRewardName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setItemPrice(cursor.getDouble(offset + 4));
        entity.setItemDiscountPercent(cursor.getDouble(offset + 5));
        entity.setSelected(cursor.getShort(offset + 6) != 0);
        entity.setIsUnlimited(cursor.getShort(offset + 7) != 0);
        entity.setBasketId(cursor.getLong(offset + 8));
        entity.setRewardDescription(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setAvailableToDate(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setQuantity(cursor.getInt(offset + 11));
        entity.setBalance(cursor.getDouble(offset + 12));
        entity.setDisplayReward(cursor.getShort(offset + 13) != 0);
        entity.setCost(cursor.getDouble(offset + 14));
        entity.setTransactionId(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setCostType(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setType(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(RewardItem entity, long rowId) {
        // The row id SQLite reports for the insert is written back into the entity and returned as
        // its key. With _id declared INTEGER PRIMARY KEY, this equals the stored _id.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(RewardItem entity) {
        // A null entity has no key. Otherwise the primitive id is returned boxed.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RewardItem entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Tells AbstractDao that RewardItem rows may be updated and refreshed in place.
        return true;
    }
    
    /** Internal query for the rewards belonging to a basket. */
    public List<RewardItem> _queryBasket_Rewards(long basketId) {
        // The query is built once. The lock stops two threads from building it at the same time.
        synchronized (this) {
            if (basket_RewardsQuery == null) {
                QueryBuilder<RewardItem> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter slot 0. The real basket id is set on each call
                // below.
                queryBuilder.where(Properties.BasketId.eq(null));
                basket_RewardsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns this thread's own instance of the query, so setting its
        // parameter does not disturb other threads using the shared query.
        Query<RewardItem> query = basket_RewardsQuery.forCurrentThread();
        query.setParameter(0, basketId);
        // For example, basketId 5 returns every row with BASKET_ID = 5, or an empty list when
        // there are none.
        return query.list();
    }

}
