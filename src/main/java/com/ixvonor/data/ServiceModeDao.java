/*
 * Maps ServiceMode objects to the SERVICE_MODE table for greenDAO. It creates and drops the table,
 * binds an entity's fields into statements, and rebuilds entities from cursor rows by column
 * position. The Properties ordinals, the createTable column order, the bind indexes and the cursor
 * offsets must all stay in step. It also resolves a venue's service modes by joining through the
 * JoinVenueServiceMode table, using a query built once and reused per thread.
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
 * DAO for table "SERVICE_MODE".
*/
public class ServiceModeDao extends AbstractDao<ServiceMode, Long> {

    public static final String TABLENAME = "SERVICE_MODE";

    public static class Properties {
        /**
         * The ordinal is the column's position. bindValues uses it plus one as the parameter index
         * and readEntity uses it as the cursor offset, so a column move means changing all three.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Label = new Property(1, String.class, "label", false, "LABEL");
    }

    private Query<ServiceMode> venue_ServiceModesQuery;

    public ServiceModeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SERVICE_MODE\" (" +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"LABEL\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SERVICE_MODE\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ServiceMode entity) {
        // The statement is reused, and a null field is skipped below rather than bound. Without
        // clearing, a stale value from the previous entity would be written instead of NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(2, label);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ServiceMode entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ServiceMode readEntity(Cursor cursor, int offset) {
        return new ServiceMode(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1)
        );
    }

    @Override
    public void readEntity(Cursor cursor, ServiceMode entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLabel(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }

    @Override
    protected final Long updateKeyAfterInsert(ServiceMode entity, long rowId) {
        // Because _id is an INTEGER PRIMARY KEY, the row id SQLite assigns on insert is the key,
        // and writing it back gives a new entity its id.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ServiceMode entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(ServiceMode entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "serviceModes" to-many relationship of Venue. */
    public List<ServiceMode> _queryVenue_ServiceModes(Long venueId) {
        // Only building the shared query is locked, so two threads cannot both create it. Running
        // it happens afterwards on a per-thread copy.
        synchronized (this) {
            if (venue_ServiceModesQuery == null) {
                QueryBuilder<ServiceMode> queryBuilder = queryBuilder();
                // The join matches this entity's primary key against the join table's ServiceMode
                // column. The venueId here only seeds the built query, because its value is
                // replaced on every call below.
                queryBuilder.join(JoinVenueServiceMode.class, JoinVenueServiceModeDao.Properties.ServiceMode)
                    .where(JoinVenueServiceModeDao.Properties.VenueId.eq(venueId));
                venue_ServiceModesQuery = queryBuilder.build();
            }
        }
        Query<ServiceMode> query = venue_ServiceModesQuery.forCurrentThread();
        // Index 0 is the VenueId condition, the only parameter, so each call gets that venue's
        // modes. A venue with no join rows yields an empty list.
        query.setParameter(0, venueId);
        return query.list();
    }

}
