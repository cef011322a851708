/*
 * greenDAO mapper for ExternalLink rows in EXTERNAL_LINK, keyed by the _id row id. Writes go
 * through bindValues, and reads go through readKey and the two readEntity methods, all using the
 * Properties ordinals 0 to 3. It keeps no session reference and has no attachEntity override,
 * because ExternalLink has no relations of its own to resolve. _queryVenue_ExternalLinks backs
 * Venue's externalLinks list with one lazily built query that is reused for each venue id.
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
 * DAO for table "EXTERNAL_LINK".
*/
public class ExternalLinkDao extends AbstractDao<ExternalLink, Long> {

    public static final String TABLENAME = "EXTERNAL_LINK";

    public static class Properties {
        /**
         * The key column is named _id; raw SQL against this table must use that name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property VenueId = new Property(1, Long.class, "venueId", false, "VENUE_ID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Url = new Property(3, String.class, "url", false, "URL");
    }

    /**
     * Query template built on the first call to _queryVenue_ExternalLinks, then shared by all
     * threads and guarded by synchronizing on this DAO.
     */
    private Query<ExternalLink> venue_ExternalLinksQuery;

    public ExternalLinkDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column except the key allows NULL. VENUE_ID has no foreign-key clause, so the
        // database does not check that the venue exists.
        db.execSQL("CREATE TABLE " + constraint + "\"EXTERNAL_LINK\" (" +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"VENUE_ID\" INTEGER," +
                "\"TITLE\" TEXT," +
                "\"URL\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EXTERNAL_LINK\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ExternalLink entity) {
        // Clearing first stops a null field from silently reusing the value bound for the previous
        // row. Here every field is nullable, so each one is bound only when present.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long venueId = entity.getVenueId();
        if (venueId != null) {
            stmt.bindLong(2, venueId);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(4, url);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ExternalLink entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads _id at the entity's start offset within the cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ExternalLink readEntity(Cursor cursor, int offset) {
        // All four columns are nullable, so each read is guarded by isNull before getLong or
        // getString.
        return new ExternalLink(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3)
        );
    }

    @Override
    public void readEntity(Cursor cursor, ExternalLink entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setVenueId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }

    @Override
    protected final Long updateKeyAfterInsert(ExternalLink entity, long rowId) {
        // _id is an INTEGER PRIMARY KEY and so equals the row id; e.g. rowId 7 sets id to 7 and
        // returns 7.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ExternalLink entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(ExternalLink entity) {
        // Requires a non-null entity, unlike getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class run update and refresh on existing links.
        return true;
    }

    /** Internal query to resolve the "externalLinks" to-many relationship of Venue. */
    public List<ExternalLink> _queryVenue_ExternalLinks(Long venueId) {
        // The lock keeps two threads from both building the template on first use.
        synchronized (this) {
            if (venue_ExternalLinksQuery == null) {
                QueryBuilder<ExternalLink> queryBuilder = queryBuilder();
                // The null passed to eq only fills parameter slot 0 while building; setParameter
                // replaces it with the venue id on every call.
                queryBuilder.where(Properties.VenueId.eq(null));
                venue_ExternalLinksQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own copy of the shared template, so setting the
        // parameter cannot affect a query running on another thread.
        Query<ExternalLink> query = venue_ExternalLinksQuery.forCurrentThread();
        query.setParameter(0, venueId);
        // Each call runs the query again and returns a fresh list; nothing is cached in this DAO.
        return query.list();
    }

}
