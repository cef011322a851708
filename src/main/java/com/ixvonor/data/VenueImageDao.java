/*
 * Maps VenueImage objects to the VENUE_IMAGE table through greenDAO's AbstractDao, with the same
 * ordinal rule as VenueDao: a property's ordinal is its cursor offset and one less than its
 * statement position. All three columns are nullable, so each is bound only when non-null and read
 * back as null from NULL. _queryVenue_Images lists the images whose VENUE_ID equals a given venue
 * id, reusing one query built on the first call.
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
 * DAO for table "VENUE_IMAGE".
*/
public class VenueImageDao extends AbstractDao<VenueImage, Long> {

    public static final String TABLENAME = "VENUE_IMAGE";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * A plain INTEGER column with no foreign-key constraint in createTable, so an image can
         * name a venue id that has no VENUE row.
         */
        public final static Property VenueId = new Property(1, Long.class, "venueId", false, "VENUE_ID");
        public final static Property Url = new Property(2, String.class, "url", false, "URL");
    }

    /**
     * Null until _queryVenue_Images first runs; built under the DAO's lock and reused afterwards.
     */
    private Query<VenueImage> venue_ImagesQuery;

    public VenueImageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the ordinals in Properties and the bind positions in
        // bindValues.
        db.execSQL("CREATE TABLE " + constraint + "\"VENUE_IMAGE\" (" +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"VENUE_ID\" INTEGER," +
                "\"URL\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VENUE_IMAGE\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, VenueImage entity) {
        // Cleared first because skipped null fields must end up NULL rather than keep a value from
        // the previous entity bound to the same statement.
        stmt.clearBindings();

        Long id = entity.getId();
        // An unbound id lets SQLite assign the rowid on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long venueId = entity.getVenueId();
        if (venueId != null) {
            stmt.bindLong(2, venueId);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, VenueImage entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public VenueImage readEntity(Cursor cursor, int offset) {
        // Offsets 0, 1 and 2 follow the ordinals of Id, VenueId and Url; each NULL column becomes
        // null.
        return new VenueImage(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2)
        );
    }

    @Override
    public void readEntity(Cursor cursor, VenueImage entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setVenueId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }

    @Override
    protected final Long updateKeyAfterInsert(VenueImage entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(VenueImage entity) {
        // Tolerates null: a null entity and an unsaved one both give null.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(VenueImage entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "images" to-many relationship of Venue. */
    public List<VenueImage> _queryVenue_Images(Long venueId) {
        synchronized (this) {
            if (venue_ImagesQuery == null) {
                QueryBuilder<VenueImage> queryBuilder = queryBuilder();
                // The placeholder is replaced on each call by setParameter(0, venueId), so the one
                // cached query serves every venue.
                queryBuilder.where(Properties.VenueId.eq(null));
                venue_ImagesQuery = queryBuilder.build();
            }
        }
        // A per-thread copy, so setting the parameter does not disturb other threads using the
        // shared query.
        Query<VenueImage> query = venue_ImagesQuery.forCurrentThread();
        query.setParameter(0, venueId);
        return query.list();
    }

}
