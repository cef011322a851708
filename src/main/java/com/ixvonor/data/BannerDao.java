/*
 * Persists Banner objects in BANNER, letting SQLite assign the numeric _id on insert and copying
 * it back into the entity. bindValues fills parameters 1 to 6 in Properties order, and both
 * readEntity methods decode the same offsets, so these three lists must change together. It also
 * lists a home page's banners in display order. That lookup uses a single parameterised query that
 * is built once and then reused per thread.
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
 * DAO for table "BANNER".
*/
public class BannerDao extends AbstractDao<Banner, Long> {

    public static final String TABLENAME = "BANNER";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property HomePageId = new Property(1, Long.class, "homePageId", false, "HOME_PAGE_ID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Image = new Property(3, String.class, "image", false, "IMAGE");
        public final static Property Link = new Property(4, String.class, "link", false, "LINK");
        public final static Property SortOrder = new Property(5, int.class, "sortOrder", false, "SORT_ORDER");
    }

    /**
     * Created on first use inside _queryHomePage_Banners under the DAO's lock, then shared by
     * later calls.
     */
    private Query<Banner> homePage_BannersQuery;

    public BannerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Apart from the key, SORT_ORDER is the only NOT NULL column. Declaring _id as INTEGER
        // PRIMARY KEY lets SQLite generate ids.
        db.execSQL("CREATE TABLE " + constraint + "\"BANNER\" (" +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"HOME_PAGE_ID\" INTEGER," +
                "\"TITLE\" TEXT," +
                "\"IMAGE\" TEXT," +
                "\"LINK\" TEXT," +
                "\"SORT_ORDER\" INTEGER NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BANNER\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Banner entity) {
        // Clearing ensures each null id or text field binds as NULL rather than a value left over
        // from an earlier bind.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long homePageId = entity.getHomePageId();
        if (homePageId != null) {
            stmt.bindLong(2, homePageId);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }

        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(4, image);
        }

        String link = entity.getLink();
        if (link != null) {
            stmt.bindString(5, link);
        }
        // sortOrder is an int, so it is always bound; for example, 3 binds 3L at index 6.
        stmt.bindLong(6, entity.getSortOrder());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Banner entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Banner readEntity(Cursor cursor, int offset) {
        // Nullable columns become null only when stored as NULL. SORT_ORDER is read directly with
        // getInt.
        return new Banner(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
            cursor.getInt(offset + 5)
        );
    }

    @Override
    public void readEntity(Cursor cursor, Banner entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setHomePageId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setImage(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLink(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSortOrder(cursor.getInt(offset + 5));
     }

    @Override
    protected final Long updateKeyAfterInsert(Banner entity, long rowId) {
        // _id is the rowid, so an insert that returns rowId 15 sets the banner's id to 15 and
        // returns 15 as its key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Banner entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(Banner entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "banners" to-many relationship of HomePage. */
    public List<Banner> _queryHomePage_Banners(Long homePageId) {
        // Only creation of the shared Query is locked, and the query itself runs outside the lock.
        synchronized (this) {
            if (homePage_BannersQuery == null) {
                QueryBuilder<Banner> queryBuilder = queryBuilder();
                // The null is a placeholder for parameter 0, which is set on every call below.
                queryBuilder.where(Properties.HomePageId.eq(null));
                // T is the alias the query builder gives the queried table. Sorting ascending
                // means banners with sort orders 3, 1 and 2 come back as 1, 2, 3, and ties have no
                // defined order.
                queryBuilder.orderRaw("T.'SORT_ORDER' ASC");
                homePage_BannersQuery = queryBuilder.build();
            }
        }
        // Each thread gets its own copy of the query, so the parameter set here applies only to
        // the calling thread's query.
        Query<Banner> query = homePage_BannersQuery.forCurrentThread();
        query.setParameter(0, homePageId);
        return query.list();
    }

}
