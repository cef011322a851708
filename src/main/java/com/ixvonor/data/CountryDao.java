/*
 * Maps Country objects to the COUNTRY table for greenDAO's AbstractDao, keyed by the country code
 * string, with the name as a second, nullable column. bindValues writes the code and then the name
 * into parameters 1 and 2, and readEntity reads them back from the same positions. attachEntity
 * gives each loaded Country the DaoSession it needs for its venue queries and for its delete,
 * refresh and update methods.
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
 * DAO for table "COUNTRY".
*/
public class CountryDao extends AbstractDao<Country, String> {

    public static final String TABLENAME = "COUNTRY";

    public static class Properties {
        /**
         * The code is the primary key at ordinal 0, so it is bound at parameter 1 and read from
         * offset+0.
         */
        public final static Property CountryCode = new Property(0, String.class, "countryCode", true, "COUNTRY_CODE");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
    }

    private DaoSession daoSession;

    public CountryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        // Stored for attachEntity, which passes it to every Country this DAO attaches.
        this.daoSession = daoSession;
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"COUNTRY\" (" +
                "\"COUNTRY_CODE\" TEXT PRIMARY KEY NOT NULL," +
                "\"NAME\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COUNTRY\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Country entity) {
        // Clearing keeps a previous country's values from staying bound when this country's code
        // or name is null.
        stmt.clearBindings();

        String countryCode = entity.getCountryCode();
        if (countryCode != null) {
            stmt.bindString(1, countryCode);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Country entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void attachEntity(Country entity) {
        super.attachEntity(entity);
        // Without this, a Country's getVenues, getSortedVenues, delete, refresh and update throw
        // DaoException because its session stays null.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public Country readEntity(Cursor cursor, int offset) {
        return new Country(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1)
        );
    }

    @Override
    public void readEntity(Cursor cursor, Country entity, int offset) {
        entity.setCountryCode(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }

    @Override
    protected final String updateKeyAfterInsert(Country entity, long rowId) {
        // The text key is already in the entity, so the row id from the insert is not used.
        return entity.getCountryCode();
    }

    @Override
    public String getKey(Country entity) {
        // Returns null for a null entity as well as for a Country without a code.
        return entity != null ? entity.getCountryCode() : null;
    }

    @Override
    public boolean hasKey(Country entity) {
        return entity.getCountryCode() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
