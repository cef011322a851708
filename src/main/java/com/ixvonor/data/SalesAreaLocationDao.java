/*
 * Maps SalesAreaLocation objects to SALES_AREA_LOCATION, keyed by an integer _id that is the
 * SQLite rowid, and loads the locations that belong to one sales area. bindValues and readEntity
 * use the column order _id, SALES_AREA_ID, LATITUDE, LONGITUDE from createTable, numbered 0 to 3
 * in Properties. The sales-area query filters directly on SALES_AREA_ID; it is built once under a
 * lock and reused with a new parameter on each call.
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
 * DAO for table "SALES_AREA_LOCATION".
*/
public class SalesAreaLocationDao extends AbstractDao<SalesAreaLocation, Long> {

    public static final String TABLENAME = "SALES_AREA_LOCATION";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SalesAreaId = new Property(1, Long.class, "salesAreaId", false, "SALES_AREA_ID");
        public final static Property Latitude = new Property(2, double.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(3, double.class, "longitude", false, "LONGITUDE");
    }

    /**
     * Created on the first locations query and kept for as long as the DAO lives.
     */
    private Query<SalesAreaLocation> aztecSalesArea_LocationsQuery;

    public SalesAreaLocationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // LATITUDE and LONGITUDE are REAL NOT NULL because their fields are primitive doubles,
        // while SALES_AREA_ID may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"SALES_AREA_LOCATION\" (" +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"SALES_AREA_ID\" INTEGER," +
                "\"LATITUDE\" REAL NOT NULL," +
                "\"LONGITUDE\" REAL NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SALES_AREA_LOCATION\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SalesAreaLocation entity) {
        // Clearing first keeps a null id or salesAreaId from taking on the previous entity's bound
        // value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long salesAreaId = entity.getSalesAreaId();
        if (salesAreaId != null) {
            stmt.bindLong(2, salesAreaId);
        }
        // Coordinates are bound as doubles without a null check, since a primitive always has a
        // value.
        stmt.bindDouble(3, entity.getLatitude());
        stmt.bindDouble(4, entity.getLongitude());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SalesAreaLocation entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SalesAreaLocation readEntity(Cursor cursor, int offset) {
        // Coordinates are read with getDouble without a null check, relying on their NOT NULL
        // columns.
        return new SalesAreaLocation(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1),
            cursor.getDouble(offset + 2),
            cursor.getDouble(offset + 3)
        );
    }

    @Override
    public void readEntity(Cursor cursor, SalesAreaLocation entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSalesAreaId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setLatitude(cursor.getDouble(offset + 2));
        entity.setLongitude(cursor.getDouble(offset + 3));
     }

    @Override
    protected final Long updateKeyAfterInsert(SalesAreaLocation entity, long rowId) {
        // Copies the assigned rowid into the entity; for example, a location inserted with a null
        // id that gets rowid 21 ends up with id 21.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SalesAreaLocation entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(SalesAreaLocation entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "locations" to-many relationship of AztecSalesArea. */
    public List<SalesAreaLocation> _queryAztecSalesArea_Locations(Long salesAreaId) {
        // Locking on the DAO stops two threads from each building the cached query.
        synchronized (this) {
            if (aztecSalesArea_LocationsQuery == null) {
                QueryBuilder<SalesAreaLocation> queryBuilder = queryBuilder();
                // The condition's value is set on each call as parameter 0, so the value given
                // here does not decide which rows match.
                queryBuilder.where(Properties.SalesAreaId.eq(null));
                aztecSalesArea_LocationsQuery = queryBuilder.build();
            }
        }
        // Each thread gets its own copy of the cached query, so concurrent calls with different
        // ids do not overwrite each other's parameter.
        Query<SalesAreaLocation> query = aztecSalesArea_LocationsQuery.forCurrentThread();
        query.setParameter(0, salesAreaId);
        return query.list();
    }

}
