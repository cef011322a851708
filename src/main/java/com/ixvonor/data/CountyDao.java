/*
 * Maps County entities to a COUNTY table whose only column, NAME, is the text primary key, so a
 * county's name is also its identity. The schema helpers create or drop the table, bindValues
 * writes the name into insert and update statements, and the readers turn cursor rows back into
 * County objects. attachEntity hands each loaded or saved County the shared DaoSession, which its
 * lazy venue list and its delete, refresh and update calls need.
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
 * DAO for table "COUNTY".
*/
public class CountyDao extends AbstractDao<County, String> {

    public static final String TABLENAME = "COUNTY";

    public static class Properties {
        /**
         * Ordinal 0 must match the bind index 1 and the read column offset + 0.
         */
        public final static Property Name = new Property(0, String.class, "name", true, "NAME");
    }

    /**
     * Kept so attachEntity can give entities the session.
     */
    private DaoSession daoSession;

    public CountyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"COUNTY\" (" +
                "\"NAME\" TEXT PRIMARY KEY NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COUNTY\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, County entity) {
        // Clearing first means a null name leaves parameter 1 as NULL instead of an earlier row's
        // value, and that NULL breaks the NOT NULL primary key.
        stmt.clearBindings();

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(1, name);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, County entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void attachEntity(County entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public County readEntity(Cursor cursor, int offset) {
        return new County(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0)
        );
    }

    @Override
    public void readEntity(Cursor cursor, County entity, int offset) {
        entity.setName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
     }

    /**
     * The key is the name itself, so the SQLite row id is ignored and the entity is left
     * unchanged.
     */
    @Override
    protected final String updateKeyAfterInsert(County entity, long rowId) {
        return entity.getName();
    }

    @Override
    public String getKey(County entity) {
        return entity != null ? entity.getName() : null;
    }

    @Override
    public boolean hasKey(County entity) {
        // Unlike getKey, a null entity is not checked here.
        return entity.getName() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
