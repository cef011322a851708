/*
 * Persists Offer rows through greenDAO's AbstractDao. bindValues writes id and venueId to
 * parameters 1 and 2, readEntity reads them back from cursor columns offset and offset+1, and
 * updateKeyAfterInsert copies the SQLite rowId into the entity. _queryVenue_Offers builds one
 * parameterised query on its first call and reuses it to list the offers whose VENUE_ID matches
 * the given venue.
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
 * DAO for table "OFFER".
*/
public class OfferDao extends AbstractDao<Offer, Long> {

    public static final String TABLENAME = "OFFER";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property VenueId = new Property(1, Long.class, "venueId", false, "VENUE_ID");
    }

    /**
     * Shared query, built lazily under this DAO's lock; between calls only its parameter changes.
     */
    private Query<Offer> venue_OffersQuery;

    public OfferDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // VENUE_ID has no foreign key or index; it is a plain nullable INTEGER.
        db.execSQL("CREATE TABLE " + constraint + "\"OFFER\" (" +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"VENUE_ID\" INTEGER);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"OFFER\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Offer entity) {
        // Clearing first keeps values bound for an earlier entity from carrying over into this
        // one.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // A null venueId is stored as NULL, and such an offer never matches the VENUE_ID
        // comparison in _queryVenue_Offers.
        Long venueId = entity.getVenueId();
        if (venueId != null) {
            stmt.bindLong(2, venueId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Offer entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Offer readEntity(Cursor cursor, int offset) {
        return new Offer(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1)
        );
    }

    @Override
    public void readEntity(Cursor cursor, Offer entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setVenueId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
     }

    @Override
    protected final Long updateKeyAfterInsert(Offer entity, long rowId) {
        // Because _id is INTEGER PRIMARY KEY, rowId is the key SQLite assigned; it is written back
        // so that later updates and deletes can find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Offer entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(Offer entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "offers" to-many relationship of Venue. */
    public List<Offer> _queryVenue_Offers(Long venueId) {
        // The lock keeps two threads from both building the query on first use.
        synchronized (this) {
            if (venue_OffersQuery == null) {
                QueryBuilder<Offer> queryBuilder = queryBuilder();
                // Placeholder at parameter 0; no ordering is added, so results come back in
                // whatever order SQLite returns them.
                queryBuilder.where(Properties.VenueId.eq(null));
                venue_OffersQuery = queryBuilder.build();
            }
        }
        // A per-thread copy of the query keeps the parameter set below private to this thread.
        Query<Offer> query = venue_OffersQuery.forCurrentThread();
        query.setParameter(0, venueId);
        return query.list();
    }

}
