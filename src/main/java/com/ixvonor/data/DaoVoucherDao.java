/*
 * greenDAO mapper between DaoVoucher objects and DAO_VOUCHER rows, with columns in the Properties
 * order _id, BASKET_ID, VOUCHER_CODE, AMOUNT. The AbstractDao base class calls bindValues for
 * writes and readKey or readEntity for reads, and all of these use the same column positions.
 * attachEntity gives each entity the session it needs for getBasket and its active methods.
 * _queryBasket_Vouchers serves Basket's vouchers relation: it builds one parameterised query on
 * first use and reuses it for every basket id.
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
 * DAO for table "DAO_VOUCHER".
*/
public class DaoVoucherDao extends AbstractDao<DaoVoucher, Long> {

    public static final String TABLENAME = "DAO_VOUCHER";

    public static class Properties {
        /**
         * The key column is named _id, not ID; raw SQL against this table must use that name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property BasketId = new Property(1, Long.class, "basketId", false, "BASKET_ID");
        public final static Property VoucherCode = new Property(2, String.class, "voucherCode", false, "VOUCHER_CODE");
        public final static Property Amount = new Property(3, double.class, "amount", false, "AMOUNT");
    }

    /**
     * Kept here so attachEntity can give entities the session.
     */
    private DaoSession daoSession;

    /**
     * Query template built lazily by _queryBasket_Vouchers, shared by all threads and guarded by
     * synchronizing on this DAO.
     */
    private Query<DaoVoucher> basket_VouchersQuery;

    public DaoVoucherDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // BASKET_ID is a plain nullable INTEGER with no foreign-key clause, so the database does
        // not check that the basket exists.
        db.execSQL("CREATE TABLE " + constraint + "\"DAO_VOUCHER\" (" +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"BASKET_ID\" INTEGER," +
                "\"VOUCHER_CODE\" TEXT," +
                "\"AMOUNT\" REAL NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DAO_VOUCHER\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DaoVoucher entity) {
        // Clearing first stops a null id, basketId or code from silently reusing the value bound
        // for the previous row.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long basketId = entity.getBasketId();
        if (basketId != null) {
            stmt.bindLong(2, basketId);
        }

        String voucherCode = entity.getVoucherCode();
        if (voucherCode != null) {
            stmt.bindString(3, voucherCode);
        }
        // amount is a primitive, so it is always bound; this matches the NOT NULL on AMOUNT.
        stmt.bindDouble(4, entity.getAmount());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DaoVoucher entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void attachEntity(DaoVoucher entity) {
        // The base attach runs first, then the entity gets the session. Without the session,
        // getBasket, delete, refresh and update throw DaoException.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DaoVoucher readEntity(Cursor cursor, int offset) {
        // AMOUNT is NOT NULL, so only the first three columns need an isNull check before reading.
        return new DaoVoucher(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.getDouble(offset + 3)
        );
    }

    @Override
    public void readEntity(Cursor cursor, DaoVoucher entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBasketId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setVoucherCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAmount(cursor.getDouble(offset + 3));
     }

    @Override
    protected final Long updateKeyAfterInsert(DaoVoucher entity, long rowId) {
        // _id is an INTEGER PRIMARY KEY and so equals the SQLite row id; the generated id is
        // copied into the entity and returned as its key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DaoVoucher entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(DaoVoucher entity) {
        // Requires a non-null entity, unlike getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "vouchers" to-many relationship of Basket. */
    public List<DaoVoucher> _queryBasket_Vouchers(Long basketId) {
        // The lock keeps two threads from both building the template on first use.
        synchronized (this) {
            if (basket_VouchersQuery == null) {
                QueryBuilder<DaoVoucher> queryBuilder = queryBuilder();
                // The null passed to eq only fills parameter slot 0 while building; setParameter
                // replaces it on every call.
                queryBuilder.where(Properties.BasketId.eq(null));
                basket_VouchersQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own copy of the shared template, so setting the
        // parameter does not disturb a query running on another thread.
        Query<DaoVoucher> query = basket_VouchersQuery.forCurrentThread();
        query.setParameter(0, basketId);
        // Each call runs the query again; nothing is cached in this DAO.
        return query.list();
    }

}
