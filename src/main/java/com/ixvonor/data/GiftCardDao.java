/*
 * Maps GiftCard objects to the GIFT_CARD table through greenDAO's AbstractDao and also answers the
 * lookup of all gift cards belonging to one basket. Writes go through bindValues and reads through
 * readKey and the two readEntity methods. The key SQLite assigns on insert is copied back by
 * updateKeyAfterInsert. The column order fixed in Properties, createTable, the bind indexes and
 * the cursor offsets must stay in step: property ordinal n is cursor column offset + n and bind
 * index n + 1. The per-basket query is built once and cached in a field shared by all threads.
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
 * DAO for table "GIFT_CARD".
*/
public class GiftCardDao extends AbstractDao<GiftCard, Long> {

    public static final String TABLENAME = "GIFT_CARD";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property BasketId = new Property(1, Long.class, "basketId", false, "BASKET_ID");
        public final static Property LoyaltyCode = new Property(2, String.class, "loyaltyCode", false, "LOYALTY_CODE");
        public final static Property TransactionId = new Property(3, String.class, "transactionId", false, "TRANSACTION_ID");
        /**
         * AMOUNT is created REAL NOT NULL, matching the primitive double field, so it is bound and
         * read without null checks.
         */
        public final static Property Amount = new Property(4, double.class, "amount", false, "AMOUNT");
    }

    /**
     * Lazily built by _queryBasket_GiftCards and reused afterwards; only its parameter changes
     * between calls.
     */
    private Query<GiftCard> basket_GiftCardsQuery;

    public GiftCardDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"GIFT_CARD\" (" +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"BASKET_ID\" INTEGER," +
                "\"LOYALTY_CODE\" TEXT," +
                "\"TRANSACTION_ID\" TEXT," +
                "\"AMOUNT\" REAL NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GIFT_CARD\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GiftCard entity) {
        // Clearing first stops values bound for a previous entity from surviving in columns whose
        // field is now null; those columns stay NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long basketId = entity.getBasketId();
        if (basketId != null) {
            stmt.bindLong(2, basketId);
        }

        String loyaltyCode = entity.getLoyaltyCode();
        if (loyaltyCode != null) {
            stmt.bindString(3, loyaltyCode);
        }

        String transactionId = entity.getTransactionId();
        if (transactionId != null) {
            stmt.bindString(4, transactionId);
        }
        stmt.bindDouble(5, entity.getAmount());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GiftCard entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public GiftCard readEntity(Cursor cursor, int offset) {
        // For a row whose columns start at offset 2, id comes from column 2 and amount from column
        // 6.
        return new GiftCard(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
            cursor.getDouble(offset + 4)
        );
    }

    @Override
    public void readEntity(Cursor cursor, GiftCard entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBasketId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setLoyaltyCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTransactionId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAmount(cursor.getDouble(offset + 4));
     }

    @Override
    protected final Long updateKeyAfterInsert(GiftCard entity, long rowId) {
        // _id is an INTEGER PRIMARY KEY and so equals the SQLite row id; writing it back gives an
        // entity inserted with a null id its generated key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GiftCard entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(GiftCard entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "giftCards" to-many relationship of Basket. */
    public List<GiftCard> _queryBasket_GiftCards(Long basketId) {
        // Only creation of the shared query is synchronized, so two threads arriving together
        // still build it at most once.
        synchronized (this) {
            if (basket_GiftCardsQuery == null) {
                QueryBuilder<GiftCard> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0 in the WHERE clause; the real basket id is
                // supplied per call below.
                queryBuilder.where(Properties.BasketId.eq(null));
                basket_GiftCardsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a query instance for the calling thread, so setting its
        // parameter does not disturb another thread using the same cached query.
        Query<GiftCard> query = basket_GiftCardsQuery.forCurrentThread();
        query.setParameter(0, basketId);
        return query.list();
    }

}
