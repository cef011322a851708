/*
 * Persists AztecSalesArea objects in AZTEC_SALES_AREA using a numeric _id that SQLite fills in on
 * insert when the entity has none. bindValues writes fields to parameters 1 to 7 in Properties
 * order, and both readEntity methods read them back from the same offsets. It also answers the
 * venue-to-sales-areas lookup with one parameterised query that is built on first use and reused
 * across calls. Loaded and inserted entities receive the shared DaoSession, so their lazy image,
 * location and menu lists can be fetched.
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
 * DAO for table "AZTEC_SALES_AREA".
*/
public class AztecSalesAreaDao extends AbstractDao<AztecSalesArea, Long> {

    public static final String TABLENAME = "AZTEC_SALES_AREA";

    public static class Properties {
        /**
         * Property "id" maps to column _id, not ID, so queries should use this Property rather
         * than a hand-written column name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property VenueId = new Property(1, Long.class, "venueId", false, "VENUE_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property DisplayName = new Property(3, String.class, "displayName", false, "DISPLAY_NAME");
        public final static Property CanOrder = new Property(4, boolean.class, "canOrder", false, "CAN_ORDER");
        public final static Property CanPlaceOrder = new Property(5, boolean.class, "canPlaceOrder", false, "CAN_PLACE_ORDER");
        public final static Property CanChargeToRoom = new Property(6, boolean.class, "canChargeToRoom", false, "CAN_CHARGE_TO_ROOM");
    }

    /**
     * Handed to each attached entity, which needs it to resolve its to-many lists.
     */
    private DaoSession daoSession;

    /**
     * Built lazily by _queryVenue_SalesAreas under this DAO's monitor, so only one instance is
     * ever created.
     */
    private Query<AztecSalesArea> venue_SalesAreasQuery;

    public AztecSalesAreaDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Declaring _id as INTEGER PRIMARY KEY makes it the SQLite rowid, which is why a missing id is
     * generated on insert. With createTable(db, true), an existing table is left alone.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"AZTEC_SALES_AREA\" (" +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"VENUE_ID\" INTEGER," +
                "\"NAME\" TEXT," +
                "\"DISPLAY_NAME\" TEXT," +
                "\"CAN_ORDER\" INTEGER NOT NULL," +
                "\"CAN_PLACE_ORDER\" INTEGER NOT NULL," +
                "\"CAN_CHARGE_TO_ROOM\" INTEGER NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AZTEC_SALES_AREA\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AztecSalesArea entity) {
        // Reset so that a skipped null bind yields NULL rather than the value left by the previous
        // entity that used this statement.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so SQLite assigns the next rowid, which
        // updateKeyAfterInsert then copies back into the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long venueId = entity.getVenueId();
        if (venueId != null) {
            stmt.bindLong(2, venueId);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String displayName = entity.getDisplayName();
        if (displayName != null) {
            stmt.bindString(4, displayName);
        }
        // The three flags are NOT NULL columns, so they are always bound, as 1 or 0.
        stmt.bindLong(5, entity.getCanOrder() ? 1L: 0L);
        stmt.bindLong(6, entity.getCanPlaceOrder() ? 1L: 0L);
        stmt.bindLong(7, entity.getCanChargeToRoom() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AztecSalesArea entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void attachEntity(AztecSalesArea entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AztecSalesArea readEntity(Cursor cursor, int offset) {
        // The flags read back as true for any non-zero value, and the other columns stay null when
        // the stored value is NULL.
        return new AztecSalesArea(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
            cursor.getShort(offset + 4) != 0,
            cursor.getShort(offset + 5) != 0,
            cursor.getShort(offset + 6) != 0
        );
    }

    @Override
    public void readEntity(Cursor cursor, AztecSalesArea entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setVenueId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDisplayName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCanOrder(cursor.getShort(offset + 4) != 0);
        entity.setCanPlaceOrder(cursor.getShort(offset + 5) != 0);
        entity.setCanChargeToRoom(cursor.getShort(offset + 6) != 0);
     }

    @Override
    protected final Long updateKeyAfterInsert(AztecSalesArea entity, long rowId) {
        // Because _id is the rowid, the new rowId is the key. An insert that yields rowId 42 sets
        // the entity's id to 42 and returns 42.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AztecSalesArea entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(AztecSalesArea entity) {
        // A null id means no key is known yet, and an insert will fill it in.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "salesAreas" to-many relationship of Venue. */
    public List<AztecSalesArea> _queryVenue_SalesAreas(Long venueId) {
        // The lock covers only creation of the shared Query, so concurrent first calls build it
        // just once.
        synchronized (this) {
            if (venue_SalesAreasQuery == null) {
                QueryBuilder<AztecSalesArea> queryBuilder = queryBuilder();
                // eq(null) creates a placeholder condition, and its value is supplied on each call
                // as parameter 0 below.
                queryBuilder.where(Properties.VenueId.eq(null));
                venue_SalesAreasQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a Query instance for the calling thread, so setting the
        // parameter does not disturb other threads running the same query.
        Query<AztecSalesArea> query = venue_SalesAreasQuery.forCurrentThread();
        query.setParameter(0, venueId);
        return query.list();
    }

}
