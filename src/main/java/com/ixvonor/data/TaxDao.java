/*
 * Maps Tax objects to the TAX table for greenDAO. It creates and drops the table, binds a Tax's
 * seven fields into insert or update statements, and rebuilds a Tax from a cursor row. Three
 * places share the column positions: the Properties ordinals, the bind indexes one higher, and the
 * cursor offsets, so all must change together. The two boolean flags are stored as INTEGER 0 or 1
 * in NOT NULL columns, while every other column may hold NULL.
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
 * DAO for table "TAX".
*/
public class TaxDao extends AbstractDao<Tax, Long> {

    public static final String TABLENAME = "TAX";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property BasketId = new Property(1, Long.class, "basketId", false, "BASKET_ID");
        public final static Property FriendlyName = new Property(2, String.class, "friendlyName", false, "FRIENDLY_NAME");
        public final static Property TaxAmount = new Property(3, Double.class, "taxAmount", false, "TAX_AMOUNT");
        public final static Property IsCompulsory = new Property(4, boolean.class, "isCompulsory", false, "IS_COMPULSORY");
        public final static Property Phrase = new Property(5, String.class, "phrase", false, "PHRASE");
        public final static Property WasRemoved = new Property(6, boolean.class, "wasRemoved", false, "WAS_REMOVED");
    }

    public TaxDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only the two flag columns are NOT NULL, matching the primitive booleans in Tax. The
        // nullable wrapper fields map to plain columns.
        db.execSQL("CREATE TABLE " + constraint + "\"TAX\" (" +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"BASKET_ID\" INTEGER," +
                "\"FRIENDLY_NAME\" TEXT," +
                "\"TAX_AMOUNT\" REAL," +
                "\"IS_COMPULSORY\" INTEGER NOT NULL," +
                "\"PHRASE\" TEXT," +
                "\"WAS_REMOVED\" INTEGER NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TAX\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Tax entity) {
        // A null field is skipped, not bound, so this clearing is needed. Without it, a value left
        // from the previous entity on this reused statement would be written.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long basketId = entity.getBasketId();
        if (basketId != null) {
            stmt.bindLong(2, basketId);
        }

        String friendlyName = entity.getFriendlyName();
        if (friendlyName != null) {
            stmt.bindString(3, friendlyName);
        }

        Double taxAmount = entity.getTaxAmount();
        if (taxAmount != null) {
            // A null amount stays unbound and is stored as NULL, not 0.0, so readers can tell a
            // missing amount from a zero one.
            stmt.bindDouble(4, taxAmount);
        }
        // Primitive flags are always bound, as 1 or 0, which satisfies the NOT NULL column.
        stmt.bindLong(5, entity.getIsCompulsory() ? 1L: 0L);

        String phrase = entity.getPhrase();
        if (phrase != null) {
            stmt.bindString(6, phrase);
        }
        stmt.bindLong(7, entity.getWasRemoved() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Tax entity) {
        // Lets greenDAO's raw SQLiteStatement path reuse the same binding logic through a wrapper.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Tax readEntity(Cursor cursor, int offset) {
        // The flags at offsets 4 and 6 are read without a null check because their columns are NOT
        // NULL. Any nonzero value, not just 1, reads as true.
        return new Tax(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3),
            cursor.getShort(offset + 4) != 0,
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
            cursor.getShort(offset + 6) != 0
        );
    }

    @Override
    public void readEntity(Cursor cursor, Tax entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBasketId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setFriendlyName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTaxAmount(cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3));
        entity.setIsCompulsory(cursor.getShort(offset + 4) != 0);
        entity.setPhrase(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setWasRemoved(cursor.getShort(offset + 6) != 0);
     }

    @Override
    protected final Long updateKeyAfterInsert(Tax entity, long rowId) {
        // Sets the new row id as the Tax's id, since _id is the INTEGER PRIMARY KEY and so equals
        // SQLite's row id.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Tax entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(Tax entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
