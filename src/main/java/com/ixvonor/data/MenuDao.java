/*
 * Maps Menu objects to the MENU table, keyed by a text ID that the caller supplies rather than
 * SQLite. bindValues and both readEntity methods use the column order ID, MENU_ID, SALES_AREA_ID,
 * NAME, which matches the Properties ordinals. Each entity the DAO attaches receives the session,
 * which lets a Menu load its display groups on demand and run its own delete, refresh and update.
 * The DAO also keeps a cached query that lists the menus of one sales area.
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
 * DAO for table "MENU".
*/
public class MenuDao extends AbstractDao<Menu, String> {

    public static final String TABLENAME = "MENU";

    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property MenuId = new Property(1, long.class, "menuId", false, "MENU_ID");
        public final static Property SalesAreaId = new Property(2, Long.class, "salesAreaId", false, "SALES_AREA_ID");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
    }

    /**
     * Handed to every attached Menu so that it can reach the other DAOs its relations need.
     */
    private DaoSession daoSession;

    /**
     * Built on first use by _queryAztecSalesArea_Menus and reused after that, under the DAO lock.
     */
    private Query<Menu> aztecSalesArea_MenusQuery;

    public MenuDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is a TEXT key declared NOT NULL, so SQLite never generates it; MENU_ID is NOT NULL
        // and matches the primitive long field.
        db.execSQL("CREATE TABLE " + constraint + "\"MENU\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL," +
                "\"MENU_ID\" INTEGER NOT NULL," +
                "\"SALES_AREA_ID\" INTEGER," +
                "\"NAME\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MENU\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Menu entity) {
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        // menuId is a primitive, so it is always bound; a menu whose menuId was never set is
        // stored with 0.
        stmt.bindLong(2, entity.getMenuId());

        Long salesAreaId = entity.getSalesAreaId();
        if (salesAreaId != null) {
            stmt.bindLong(3, salesAreaId);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Menu entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void attachEntity(Menu entity) {
        // After the base hook runs, the session is passed on; a Menu's lazy getters and its
        // delete, refresh and update throw the detached error until this has happened.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public Menu readEntity(Cursor cursor, int offset) {
        // MENU_ID is read without a null check because the schema declares it NOT NULL, while the
        // nullable columns keep SQL NULL as null.
        return new Menu(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0),
            cursor.getLong(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3)
        );
    }

    @Override
    public void readEntity(Cursor cursor, Menu entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setMenuId(cursor.getLong(offset + 1));
        entity.setSalesAreaId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }

    @Override
    protected final String updateKeyAfterInsert(Menu entity, long rowId) {
        // The text key has nothing to do with SQLite's row id, so after an insert the key is
        // whatever ID the entity already held; a Menu needs its ID set before insert, or the NOT
        // NULL constraint rejects it.
        return entity.getId();
    }

    @Override
    public String getKey(Menu entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(Menu entity) {
        // A Menu counts as keyed only once its text ID has been set.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "menus" to-many relationship of AztecSalesArea. */
    public List<Menu> _queryAztecSalesArea_Menus(Long salesAreaId) {
        synchronized (this) {
            if (aztecSalesArea_MenusQuery == null) {
                QueryBuilder<Menu> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter slot 0; the real sales area id is set on each
                // call, which is what allows the built query to be cached.
                queryBuilder.where(Properties.SalesAreaId.eq(null));
                aztecSalesArea_MenusQuery = queryBuilder.build();
            }
        }
        // Each thread gets its own copy of the cached query, so concurrent callers can set their
        // own sales area id.
        Query<Menu> query = aztecSalesArea_MenusQuery.forCurrentThread();
        query.setParameter(0, salesAreaId);
        return query.list();
    }

}
