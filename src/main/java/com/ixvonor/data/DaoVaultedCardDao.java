/*
 * Maps DaoVaultedCard objects to the DAO_VAULTED_CARD table for greenDAO's AbstractDao, storing
 * the id in the _id column and the two flags as 0 or 1 integers. Writes go through bindValues with
 * 1-based statement indexes. Reads go through readKey and readEntity with 0-based cursor positions
 * shifted by offset. Both must follow the column order in Properties and createTable, and after an
 * insert updateKeyAfterInsert copies SQLite's row id into the entity.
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
 * DAO for table "DAO_VAULTED_CARD".
*/
public class DaoVaultedCardDao extends AbstractDao<DaoVaultedCard, Long> {

    public static final String TABLENAME = "DAO_VAULTED_CARD";

    public static class Properties {
        /**
         * The key column is named _id, the name Android's cursor adapters expect for a row id
         * column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Token = new Property(1, String.class, "token", false, "TOKEN");
        public final static Property LastFourDigits = new Property(2, String.class, "lastFourDigits", false, "LAST_FOUR_DIGITS");
        public final static Property CardType = new Property(3, String.class, "cardType", false, "CARD_TYPE");
        public final static Property IsExpired = new Property(4, boolean.class, "isExpired", false, "IS_EXPIRED");
        public final static Property IsDefault = new Property(5, boolean.class, "isDefault", false, "IS_DEFAULT");
    }

    public DaoVaultedCardDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // IS_EXPIRED and IS_DEFAULT are NOT NULL, which is why bindValues always binds them and
        // readEntity reads them without isNull checks.
        db.execSQL("CREATE TABLE " + constraint + "\"DAO_VAULTED_CARD\" (" +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"TOKEN\" TEXT," +
                "\"LAST_FOUR_DIGITS\" TEXT," +
                "\"CARD_TYPE\" TEXT," +
                "\"IS_EXPIRED\" INTEGER NOT NULL," +
                "\"IS_DEFAULT\" INTEGER NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DAO_VAULTED_CARD\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DaoVaultedCard entity) {
        // Clearing removes bindings left from the previous use of this statement. A null id,
        // token, last four digits or card type then ends up as SQL NULL rather than a stale value,
        // and a null id lets SQLite assign the next row id.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(2, token);
        }

        String lastFourDigits = entity.getLastFourDigits();
        if (lastFourDigits != null) {
            stmt.bindString(3, lastFourDigits);
        }

        String cardType = entity.getCardType();
        if (cardType != null) {
            stmt.bindString(4, cardType);
        }
        // Booleans are stored as 1L or 0L; readEntity turns any non-zero value back into true.
        stmt.bindLong(5, entity.getIsExpired() ? 1L: 0L);
        stmt.bindLong(6, entity.getIsDefault() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DaoVaultedCard entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DaoVaultedCard readEntity(Cursor cursor, int offset) {
        return new DaoVaultedCard(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
            cursor.getShort(offset + 4) != 0,
            cursor.getShort(offset + 5) != 0
        );
    }

    @Override
    public void readEntity(Cursor cursor, DaoVaultedCard entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setToken(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLastFourDigits(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCardType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIsExpired(cursor.getShort(offset + 4) != 0);
        entity.setIsDefault(cursor.getShort(offset + 5) != 0);
     }

    @Override
    protected final Long updateKeyAfterInsert(DaoVaultedCard entity, long rowId) {
        // Setting the id here means a card inserted with a null id can afterwards be updated or
        // deleted through this DAO by that id.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DaoVaultedCard entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(DaoVaultedCard entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
