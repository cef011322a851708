/*
 * Persists MenuLayoutType rows, whose only column is the INTEGER PRIMARY KEY _id, through
 * greenDAO's AbstractDao. bindValues writes the id to parameter 1, and readKey and readEntity read
 * it back from the cursor at the given offset. updateKeyAfterInsert copies the rowId SQLite
 * reports into the entity, so an entity inserted with a null id comes back holding its assigned
 * key.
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
 * DAO for table "MENU_LAYOUT_TYPE".
*/
public class MenuLayoutTypeDao extends AbstractDao<MenuLayoutType, Long> {

    public static final String TABLENAME = "MENU_LAYOUT_TYPE";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public MenuLayoutTypeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, which SQLite treats as the rowid, so leaving it NULL on
        // insert makes SQLite choose the next key.
        db.execSQL("CREATE TABLE " + constraint + "\"MENU_LAYOUT_TYPE\" (" +
                "\"_id\" INTEGER PRIMARY KEY);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MENU_LAYOUT_TYPE\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MenuLayoutType entity) {
        // Clearing first stops a previous entity's id from being reused when this entity has none.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MenuLayoutType entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null when the key column is NULL instead of reading it as 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MenuLayoutType readEntity(Cursor cursor, int offset) {
        return new MenuLayoutType(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0)
        );
    }

    @Override
    public void readEntity(Cursor cursor, MenuLayoutType entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
     }

    @Override
    protected final Long updateKeyAfterInsert(MenuLayoutType entity, long rowId) {
        // For this table rowId equals _id, so storing it keeps the object in step with its row;
        // for example, an insert reporting rowId 7 sets id to 7.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MenuLayoutType entity) {
        // A null entity yields a null key; hasKey below requires a non-null entity.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(MenuLayoutType entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
