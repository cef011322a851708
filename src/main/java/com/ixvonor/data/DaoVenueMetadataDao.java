/*
 * greenDAO mapper between DaoVenueMetadata objects and rows of DAO_VENUE_METADATA, built on the
 * AbstractDao base class, which calls these hooks for writes, reads and key handling. Properties
 * fixes each column's ordinal. createTable, bindValues and both readEntity methods must keep that
 * same order: key, last-visit time, count. VENUE_ID is an INTEGER PRIMARY KEY, so in SQLite it is
 * the row id: inserting an entity with a null key lets SQLite choose one, and updateKeyAfterInsert
 * writes it back. The entity carries no session, so there is no attachEntity override.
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
 * DAO for table "DAO_VENUE_METADATA".
*/
public class DaoVenueMetadataDao extends AbstractDao<DaoVenueMetadata, Long> {

    public static final String TABLENAME = "DAO_VENUE_METADATA";

    public static class Properties {
        /**
         * The ordinal (0) is the offset added to the cursor start in readKey and readEntity, and
         * ordinal plus one is the bind index. The true flag marks this as the primary key.
         */
        public final static Property VenueId = new Property(0, Long.class, "venueId", true, "VENUE_ID");
        public final static Property LastVisitedMillis = new Property(1, long.class, "lastVisitedMillis", false, "LAST_VISITED_MILLIS");
        public final static Property VisitCount = new Property(2, int.class, "visitCount", false, "VISIT_COUNT");
    }

    public DaoVenueMetadataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running creation again on an existing database is a no-op rather
        // than an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DAO_VENUE_METADATA\" (" +
                "\"VENUE_ID\" INTEGER PRIMARY KEY," +
                "\"LAST_VISITED_MILLIS\" INTEGER NOT NULL," +
                "\"VISIT_COUNT\" INTEGER NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DAO_VENUE_METADATA\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DaoVenueMetadata entity) {
        // Statements are reused between rows. Without clearing, a null venueId would keep the
        // previous row's bound key instead of going in as NULL.
        stmt.clearBindings();

        Long venueId = entity.getVenueId();
        if (venueId != null) {
            stmt.bindLong(1, venueId);
        }
        // Both NOT NULL columns come from primitives and are always bound; the int count is
        // widened to long for bindLong at index 3.
        stmt.bindLong(2, entity.getLastVisitedMillis());
        stmt.bindLong(3, entity.getVisitCount());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DaoVenueMetadata entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset is where this entity's columns begin in the cursor row, so the same code
        // works when these columns follow another table's columns.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DaoVenueMetadata readEntity(Cursor cursor, int offset) {
        return new DaoVenueMetadata(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.getLong(offset + 1),
            cursor.getInt(offset + 2)
        );
    }

    @Override
    public void readEntity(Cursor cursor, DaoVenueMetadata entity, int offset) {
        entity.setVenueId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLastVisitedMillis(cursor.getLong(offset + 1));
        entity.setVisitCount(cursor.getInt(offset + 2));
     }

    @Override
    protected final Long updateKeyAfterInsert(DaoVenueMetadata entity, long rowId) {
        // Because VENUE_ID aliases the row id, the rowId from the insert is the key itself; e.g.
        // rowId 42 sets venueId to 42 and returns 42.
        entity.setVenueId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DaoVenueMetadata entity) {
        return entity != null ? entity.getVenueId() : null;
    }

    @Override
    public boolean hasKey(DaoVenueMetadata entity) {
        // Unlike getKey, this requires a non-null entity.
        return entity.getVenueId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class run update and refresh on existing rows.
        return true;
    }

}
