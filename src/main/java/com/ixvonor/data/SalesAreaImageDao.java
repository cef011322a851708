/*
 * Maps SalesAreaImage objects to the two-column SALES_AREA_IMAGE table, keyed by an integer _id
 * that serves as the SQLite rowid. Besides binding and reading in the column order _id, URL, it
 * answers the images-of-a-sales-area query. That query finds images through the JoinSalesAreaImage
 * link entity rather than through a column of this table. It is built once, kept in a field and
 * reused for each sales area by swapping its parameter.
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
 * DAO for table "SALES_AREA_IMAGE".
*/
public class SalesAreaImageDao extends AbstractDao<SalesAreaImage, Long> {

    public static final String TABLENAME = "SALES_AREA_IMAGE";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Url = new Property(1, String.class, "url", false, "URL");
    }

    /**
     * Stays null until the first images query, then is shared by all later calls and threads.
     */
    private Query<SalesAreaImage> aztecSalesArea_ImagesQuery;

    public SalesAreaImageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SALES_AREA_IMAGE\" (" +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"URL\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SALES_AREA_IMAGE\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SalesAreaImage entity) {
        // Clearing first makes a null id or url bind as NULL instead of the previous entity's
        // value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(2, url);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SalesAreaImage entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SalesAreaImage readEntity(Cursor cursor, int offset) {
        return new SalesAreaImage(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1)
        );
    }

    @Override
    public void readEntity(Cursor cursor, SalesAreaImage entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }

    @Override
    protected final Long updateKeyAfterInsert(SalesAreaImage entity, long rowId) {
        // _id aliases the rowid, so the rowid SQLite assigned becomes the entity's id; an image
        // inserted with a null id that gets rowid 3 ends up with id 3.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SalesAreaImage entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(SalesAreaImage entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "images" to-many relationship of AztecSalesArea. */
    public List<SalesAreaImage> _queryAztecSalesArea_Images(Long salesAreaId) {
        // Synchronizing on the DAO ensures that only one thread builds and stores the cached
        // query.
        synchronized (this) {
            if (aztecSalesArea_ImagesQuery == null) {
                QueryBuilder<SalesAreaImage> queryBuilder = queryBuilder();
                // Joins the link entity's SalesAreaImageId to this table's primary key and keeps
                // only link rows whose SalesAreaId matches, so an image linked to several areas is
                // found for each of them.
                queryBuilder.join(JoinSalesAreaImage.class, JoinSalesAreaImageDao.Properties.SalesAreaImageId)
                    .where(JoinSalesAreaImageDao.Properties.SalesAreaId.eq(salesAreaId));
                aztecSalesArea_ImagesQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a thread-specific copy of the cached query, so the parameter
        // set next belongs to this thread alone.
        Query<SalesAreaImage> query = aztecSalesArea_ImagesQuery.forCurrentThread();
        // Replaces the sales-area id the query was first built with, so each call filters by its
        // own argument rather than by the first caller's.
        query.setParameter(0, salesAreaId);
        return query.list();
    }

}
