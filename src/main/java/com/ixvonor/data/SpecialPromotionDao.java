/*
 * Maps SpecialPromotion objects to the single-column SPECIAL_PROMOTION table for greenDAO.
 * createTable and dropTable manage the schema, bindValues writes the id into statements, and the
 * readers rebuild entities from cursor rows. Since the only column is the key, an entity carries
 * no data beyond its id.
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
 * DAO for table "SPECIAL_PROMOTION".
*/
public class SpecialPromotionDao extends AbstractDao<SpecialPromotion, Long> {

    public static final String TABLENAME = "SPECIAL_PROMOTION";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public SpecialPromotionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Declaring _id as INTEGER PRIMARY KEY makes it SQLite's row id, so an insert with no id
        // gets one assigned.
        db.execSQL("CREATE TABLE " + constraint + "\"SPECIAL_PROMOTION\" (" +
                "\"_id\" INTEGER PRIMARY KEY);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SPECIAL_PROMOTION\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SpecialPromotion entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id is left unbound, which after clearBindings means NULL, so SQLite picks the row
        // id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SpecialPromotion entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // This returns null rather than 0 for a NULL key, so an unsaved row is not confused with
        // id 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SpecialPromotion readEntity(Cursor cursor, int offset) {
        return new SpecialPromotion(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0)
        );
    }

    @Override
    public void readEntity(Cursor cursor, SpecialPromotion entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
     }

    @Override
    protected final Long updateKeyAfterInsert(SpecialPromotion entity, long rowId) {
        // Copies the row id SQLite assigned back into the entity, so getKey returns it after
        // insert. For example, the first insert into an empty table gets 1.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SpecialPromotion entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(SpecialPromotion entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
