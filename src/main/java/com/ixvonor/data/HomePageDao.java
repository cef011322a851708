/*
 * Maps HomePage objects to the HOME_PAGE table through greenDAO's AbstractDao and, unlike the
 * plain DAOs, keeps the DaoSession it was built with. attachEntity hands that session to each
 * entity the base DAO attaches. This lets a HomePage resolve its banners through the session and
 * run its own delete, refresh and update. The other overrides bind the two columns, rebuild
 * entities from cursor rows and copy the generated row id back after insert.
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
 * DAO for table "HOME_PAGE".
*/
public class HomePageDao extends AbstractDao<HomePage, Long> {

    public static final String TABLENAME = "HOME_PAGE";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property HeaderImageURL = new Property(1, String.class, "headerImageURL", false, "HEADER_IMAGE_URL");
    }

    /**
     * Kept alongside the base class so attachEntity can pass it to entities; a null session leaves
     * entities detached, and their relation and active-entity calls then throw DaoException.
     */
    private DaoSession daoSession;

    public HomePageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"HOME_PAGE\" (" +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"HEADER_IMAGE_URL\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HOME_PAGE\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HomePage entity) {
        // Clearing first means a null header image URL leaves column 2 NULL rather than holding a
        // value from the last entity bound.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String headerImageURL = entity.getHeaderImageURL();
        if (headerImageURL != null) {
            stmt.bindString(2, headerImageURL);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, HomePage entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void attachEntity(HomePage entity) {
        super.attachEntity(entity);
        // The base attach runs first, then the session is injected; without this step getBanners,
        // delete, refresh and update on the entity throw because it has no session.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public HomePage readEntity(Cursor cursor, int offset) {
        return new HomePage(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1)
        );
    }

    @Override
    public void readEntity(Cursor cursor, HomePage entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setHeaderImageURL(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }

    @Override
    protected final Long updateKeyAfterInsert(HomePage entity, long rowId) {
        // _id is an INTEGER PRIMARY KEY, so it equals the row id that insert returns.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(HomePage entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(HomePage entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
