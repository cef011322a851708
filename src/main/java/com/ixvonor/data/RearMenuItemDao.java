/*
 * Maps RearMenuItem objects to REAR_MENU_ITEM, keyed by an integer _id that also serves as the
 * SQLite rowid, and runs the query a RearMenu uses to load its items. bindValues and readEntity
 * share the column order _id, REAR_MENU_ID, TITLE, URL, IS_VISIBLE, which createTable declares and
 * Properties numbers 0 to 4. _queryRearMenu_RearMenuItems builds one filter query on REAR_MENU_ID
 * the first time it runs and reuses it on later calls, changing only its parameter.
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
 * DAO for table "REAR_MENU_ITEM".
*/
public class RearMenuItemDao extends AbstractDao<RearMenuItem, Long> {

    public static final String TABLENAME = "REAR_MENU_ITEM";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property RearMenuId = new Property(1, Long.class, "rearMenuId", false, "REAR_MENU_ID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Url = new Property(3, String.class, "url", false, "URL");
        public final static Property IsVisible = new Property(4, boolean.class, "isVisible", false, "IS_VISIBLE");
    }

    /**
     * Stays null until the first relation query, then is reused by every later one.
     */
    private Query<RearMenuItem> rearMenu_RearMenuItemsQuery;

    public RearMenuItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"REAR_MENU_ITEM\" (" +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"REAR_MENU_ID\" INTEGER," +
                "\"TITLE\" TEXT," +
                "\"URL\" TEXT," +
                "\"IS_VISIBLE\" INTEGER NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"REAR_MENU_ITEM\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RearMenuItem entity) {
        // The four nullable fields are skipped when null, and clearing first is what leaves their
        // parameters NULL rather than holding earlier values.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long rearMenuId = entity.getRearMenuId();
        if (rearMenuId != null) {
            stmt.bindLong(2, rearMenuId);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(4, url);
        }
        // The boolean is stored as 1 for true and 0 for false, because SQLite has no boolean type.
        stmt.bindLong(5, entity.getIsVisible() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RearMenuItem entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public RearMenuItem readEntity(Cursor cursor, int offset) {
        // IS_VISIBLE is read with getShort, and any non-zero value counts as true, so a stored 1
        // gives true and 0 gives false.
        return new RearMenuItem(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
            cursor.getShort(offset + 4) != 0
        );
    }

    @Override
    public void readEntity(Cursor cursor, RearMenuItem entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRearMenuId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIsVisible(cursor.getShort(offset + 4) != 0);
     }

    @Override
    protected final Long updateKeyAfterInsert(RearMenuItem entity, long rowId) {
        // Copies the rowid SQLite assigned into the entity, so an item inserted with a null id,
        // given rowid 7, ends up with id 7.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(RearMenuItem entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(RearMenuItem entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "rearMenuItems" to-many relationship of RearMenu. */
    public List<RearMenuItem> _queryRearMenu_RearMenuItems(Long rearMenuId) {
        // The lock ensures that two threads calling at the same time build only one shared query.
        synchronized (this) {
            if (rearMenu_RearMenuItemsQuery == null) {
                QueryBuilder<RearMenuItem> queryBuilder = queryBuilder();
                // The condition's value is supplied on each call as parameter 0, so the value
                // given here is not used for filtering.
                queryBuilder.where(Properties.RearMenuId.eq(null));
                rearMenu_RearMenuItemsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives each thread its own query instance, so setting the parameter here
        // does not disturb a query another thread is running.
        Query<RearMenuItem> query = rearMenu_RearMenuItemsQuery.forCurrentThread();
        query.setParameter(0, rearMenuId);
        // Returns every item whose REAR_MENU_ID equals rearMenuId, or an empty list when none
        // match.
        return query.list();
    }

}
