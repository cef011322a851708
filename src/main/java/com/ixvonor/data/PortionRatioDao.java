/*
 * Maps PortionRatio objects to the PORTION_RATIO table for greenDAO's AbstractDao, keyed by a text
 * ID. bindValues writes an entity's six fields into statement parameters 1 to 6, and readEntity
 * and readKey read them back from the cursor columns that start at offset. Both follow the column
 * order ID, CHILD, PARENT, RATIO, PRODUCT_UID, MENU_ID, which createTable declares and Properties
 * numbers 0 to 5, so a change to any column has to be made in all of these together.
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
 * DAO for table "PORTION_RATIO".
*/
public class PortionRatioDao extends AbstractDao<PortionRatio, String> {

    public static final String TABLENAME = "PORTION_RATIO";

    public static class Properties {
        /**
         * The ordinal is the zero-based column position, and each bind index is that ordinal plus
         * one; for example, MenuId with ordinal 5 is bound at 6.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Child = new Property(1, long.class, "child", false, "CHILD");
        public final static Property Parent = new Property(2, long.class, "parent", false, "PARENT");
        public final static Property Ratio = new Property(3, int.class, "ratio", false, "RATIO");
        public final static Property ProductUid = new Property(4, String.class, "productUid", false, "PRODUCT_UID");
        public final static Property MenuId = new Property(5, long.class, "menuId", false, "MENU_ID");
    }

    public PortionRatioDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only ID and PRODUCT_UID may hold NULL; the four numeric columns are NOT NULL because
        // their fields are primitives that always carry a value.
        db.execSQL("CREATE TABLE " + constraint + "\"PORTION_RATIO\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL," +
                "\"CHILD\" INTEGER NOT NULL," +
                "\"PARENT\" INTEGER NOT NULL," +
                "\"RATIO\" INTEGER NOT NULL," +
                "\"PRODUCT_UID\" TEXT," +
                "\"MENU_ID\" INTEGER NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PORTION_RATIO\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PortionRatio entity) {
        // A null id or productUid is skipped below, so without clearing, the statement would keep
        // the previous entity's value for that parameter.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        stmt.bindLong(2, entity.getChild());
        stmt.bindLong(3, entity.getParent());
        // The int ratio widens to long for binding, and readEntity narrows it back with getInt.
        stmt.bindLong(4, entity.getRatio());

        String productUid = entity.getProductUid();
        if (productUid != null) {
            stmt.bindString(5, productUid);
        }
        stmt.bindLong(6, entity.getMenuId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PortionRatio entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the ID at column offset + 0 and returns null when it is SQL NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public PortionRatio readEntity(Cursor cursor, int offset) {
        return new PortionRatio(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0),
            cursor.getLong(offset + 1),
            cursor.getLong(offset + 2),
            cursor.getInt(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
            cursor.getLong(offset + 5)
        );
    }

    @Override
    public void readEntity(Cursor cursor, PortionRatio entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setChild(cursor.getLong(offset + 1));
        entity.setParent(cursor.getLong(offset + 2));
        entity.setRatio(cursor.getInt(offset + 3));
        entity.setProductUid(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMenuId(cursor.getLong(offset + 5));
     }

    @Override
    protected final String updateKeyAfterInsert(PortionRatio entity, long rowId) {
        return entity.getId();
    }

    @Override
    public String getKey(PortionRatio entity) {
        // Returns null for a null entity, whereas hasKey would throw on one.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(PortionRatio entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
