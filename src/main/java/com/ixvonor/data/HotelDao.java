/*
 * Maps Hotel objects to the HOTEL table through greenDAO's AbstractDao, with static helpers that
 * create or drop the table. Writing binds the id and name by index, and reading turns a cursor row
 * back into a new or existing Hotel. After insert, the row id SQLite generated is copied onto the
 * entity. Property ordinals, bind indexes and cursor offsets stay in step: ordinal n is bind index
 * n + 1 and column offset + n.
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
 * DAO for table "HOTEL".
*/
public class HotelDao extends AbstractDao<Hotel, Long> {

    public static final String TABLENAME = "HOTEL";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
    }

    public HotelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"HOTEL\" (" +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"NAME\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HOTEL\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Hotel entity) {
        // Clearing first means a null id or name stays NULL in the statement instead of carrying
        // over from the previous entity; a NULL id makes SQLite choose the row id.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Hotel entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Hotel readEntity(Cursor cursor, int offset) {
        // For a joined row where Hotel's columns start at offset 3, the id is read from column 3
        // and the name from column 4.
        return new Hotel(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1)
        );
    }

    @Override
    public void readEntity(Cursor cursor, Hotel entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }

    @Override
    protected final Long updateKeyAfterInsert(Hotel entity, long rowId) {
        // Since _id is declared INTEGER PRIMARY KEY it is the row id, so this gives the entity its
        // generated key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Hotel entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(Hotel entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
