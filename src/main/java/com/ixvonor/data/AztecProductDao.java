/*
 * Maps AztecProduct objects to rows of the AZTEC_PRODUCT table through greenDAO's AbstractDao,
 * keyed by a text ID. On writes, bindValues copies entity fields into statement parameters 1 to 9.
 * On reads, readEntity and readKey pull the same columns back from the cursor in the same order.
 * The Properties ordinals, the CREATE TABLE column list, the bind indexes and the cursor offsets
 * therefore have to stay in step. The shared DaoSession is passed to each entity when it is
 * attached, so the entity can reach other DAOs.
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
 * DAO for table "AZTEC_PRODUCT".
*/
public class AztecProductDao extends AbstractDao<AztecProduct, String> {

    public static final String TABLENAME = "AZTEC_PRODUCT";

    /**
     * Column metadata used by queries: each Property gives its ordinal, Java type, field name,
     * whether it is the primary key, and the column name. Ordinal n is read at cursor offset n and
     * bound at index n+1. For example, MinAge has ordinal 7, is read at offset+7 and is bound at
     * index 8.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property ProductId = new Property(1, Long.class, "productId", false, "PRODUCT_ID");
        public final static Property EposName = new Property(2, String.class, "eposName", false, "EPOS_NAME");
        public final static Property Division = new Property(3, long.class, "division", false, "DIVISION");
        public final static Property DefaultCourseId = new Property(4, long.class, "defaultCourseId", false, "DEFAULT_COURSE_ID");
        public final static Property ShowCourseDialog = new Property(5, boolean.class, "showCourseDialog", false, "SHOW_COURSE_DIALOG");
        public final static Property IsOutOfStock = new Property(6, boolean.class, "isOutOfStock", false, "IS_OUT_OF_STOCK");
        public final static Property MinAge = new Property(7, int.class, "minAge", false, "MIN_AGE");
        public final static Property IsInstruction = new Property(8, boolean.class, "isInstruction", false, "IS_INSTRUCTION");
    }

    /**
     * Kept so that attachEntity can pass the session to each entity this DAO loads or inserts.
     */
    private DaoSession daoSession;

    public AztecProductDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * With ifNotExists true the SQL becomes CREATE TABLE IF NOT EXISTS "AZTEC_PRODUCT" (...), so
     * running it against an existing database does not fail. With false, an existing table makes
     * execSQL throw. Booleans are stored as INTEGER 0 or 1, and only PRODUCT_ID and EPOS_NAME
     * accept NULL.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"AZTEC_PRODUCT\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL," +
                "\"PRODUCT_ID\" INTEGER," +
                "\"EPOS_NAME\" TEXT," +
                "\"DIVISION\" INTEGER NOT NULL," +
                "\"DEFAULT_COURSE_ID\" INTEGER NOT NULL," +
                "\"SHOW_COURSE_DIALOG\" INTEGER NOT NULL," +
                "\"IS_OUT_OF_STOCK\" INTEGER NOT NULL," +
                "\"MIN_AGE\" INTEGER NOT NULL," +
                "\"IS_INSTRUCTION\" INTEGER NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AZTEC_PRODUCT\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AztecProduct entity) {
        // Clearing first matters because the statement is reused. A null field skips its bind, so
        // without this the previous entity's value would stay in that slot instead of NULL.
        stmt.clearBindings();

        String id = entity.getId();
        // A null id leaves parameter 1 NULL, which the NOT NULL constraint on ID rejects, so an
        // entity needs an id before it is inserted.
        if (id != null) {
            stmt.bindString(1, id);
        }

        Long productId = entity.getProductId();
        if (productId != null) {
            stmt.bindLong(2, productId);
        }

        String eposName = entity.getEposName();
        if (eposName != null) {
            stmt.bindString(3, eposName);
        }
        // Primitive fields are always bound, and booleans become 1 or 0. For example, isOutOfStock
        // true binds 1L at index 7.
        stmt.bindLong(4, entity.getDivision());
        stmt.bindLong(5, entity.getDefaultCourseId());
        stmt.bindLong(6, entity.getShowCourseDialog() ? 1L: 0L);
        stmt.bindLong(7, entity.getIsOutOfStock() ? 1L: 0L);
        stmt.bindLong(8, entity.getMinAge());
        stmt.bindLong(9, entity.getIsInstruction() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AztecProduct entity) {
        // Wraps the Android statement so that both bindValues overloads share one binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void attachEntity(AztecProduct entity) {
        // Registers the entity with the base DAO first, then injects the session the entity uses
        // for its own lookups.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin, so the same reader works
        // when these columns are not first in the row.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public AztecProduct readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's field order. Nullable columns are checked with isNull
        // because getLong on NULL returns 0 rather than null. Booleans are decoded as non-zero, so
        // a stored 2 would also read as true.
        return new AztecProduct(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.getLong(offset + 3),
            cursor.getLong(offset + 4),
            cursor.getShort(offset + 5) != 0,
            cursor.getShort(offset + 6) != 0,
            cursor.getInt(offset + 7),
            cursor.getShort(offset + 8) != 0
        );
    }

    @Override
    public void readEntity(Cursor cursor, AztecProduct entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setProductId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setEposName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDivision(cursor.getLong(offset + 3));
        entity.setDefaultCourseId(cursor.getLong(offset + 4));
        entity.setShowCourseDialog(cursor.getShort(offset + 5) != 0);
        entity.setIsOutOfStock(cursor.getShort(offset + 6) != 0);
        entity.setMinAge(cursor.getInt(offset + 7));
        entity.setIsInstruction(cursor.getShort(offset + 8) != 0);
     }

    @Override
    protected final String updateKeyAfterInsert(AztecProduct entity, long rowId) {
        // The key is the text ID supplied by the caller, so the SQLite rowId from the insert is
        // ignored and the entity is left unchanged.
        return entity.getId();
    }

    @Override
    public String getKey(AztecProduct entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(AztecProduct entity) {
        // Dereferences the entity directly, so a null entity throws NullPointerException, whereas
        // getKey returns null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base DAO write back into entity instances, such as through
        // updateKeyAfterInsert after an insert.
        return true;
    }

}
