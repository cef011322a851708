/*
 * Maps Currency entities to the CURRENCY table, keyed by the CURRENCY_CODE text and holding a
 * nullable SYMBOL. bindValues writes the two fields to statement parameters 1 and 2 in Properties
 * order, and the readers take them back from cursor columns offset and offset + 1, so the
 * Properties ordinals, the createTable column order and these indexes must change together. The
 * key is never generated: it comes from the entity's code.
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
 * DAO for table "CURRENCY".
*/
public class CurrencyDao extends AbstractDao<Currency, String> {

    public static final String TABLENAME = "CURRENCY";

    public static class Properties {
        /**
         * Primary key; it must be set before insert because NOT NULL forbids a NULL code.
         */
        public final static Property CurrencyCode = new Property(0, String.class, "currencyCode", true, "CURRENCY_CODE");
        public final static Property Symbol = new Property(1, String.class, "symbol", false, "SYMBOL");
    }

    public CurrencyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CURRENCY\" (" +
                "\"CURRENCY_CODE\" TEXT PRIMARY KEY NOT NULL," +
                "\"SYMBOL\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CURRENCY\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Currency entity) {
        // Clears earlier bindings so a null code or symbol reaches the database as NULL rather
        // than a leftover value.
        stmt.clearBindings();

        String currencyCode = entity.getCurrencyCode();
        if (currencyCode != null) {
            stmt.bindString(1, currencyCode);
        }

        String symbol = entity.getSymbol();
        // A null symbol stays NULL, which the nullable SYMBOL column accepts.
        if (symbol != null) {
            stmt.bindString(2, symbol);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Currency entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public Currency readEntity(Cursor cursor, int offset) {
        // Example: with offset 2 the code is read from column 2 and the symbol from column 3.
        return new Currency(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1)
        );
    }

    @Override
    public void readEntity(Cursor cursor, Currency entity, int offset) {
        entity.setCurrencyCode(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setSymbol(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }

    @Override
    protected final String updateKeyAfterInsert(Currency entity, long rowId) {
        // The row id is not used; the code already identifies the row.
        return entity.getCurrencyCode();
    }

    @Override
    public String getKey(Currency entity) {
        return entity != null ? entity.getCurrencyCode() : null;
    }

    @Override
    public boolean hasKey(Currency entity) {
        return entity.getCurrencyCode() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
