/*
 * Maps AztecPortion objects to and from the AZTEC_PORTION SQLite table for greenDAO's AbstractDao,
 * and answers the query that lists a product's portions. The key is the caller-supplied text ID,
 * so the SQLite row id is ignored after insert. The nine columns keep one order across Properties,
 * createTable, the one-based bind indexes and the zero-based cursor offsets.
 * AztecProduct.getAztecPortionList calls _queryAztecProduct_AztecPortionList with its id. That
 * method builds one shared query on first use and gives each thread its own copy with the id bound
 * as the parameter.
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
 * DAO for table "AZTEC_PORTION".
*/
public class AztecPortionDao extends AbstractDao<AztecPortion, String> {

    public static final String TABLENAME = "AZTEC_PORTION";

    public static class Properties {
        /**
         * The key maps to text column ID, not _id, because it is a caller-supplied string.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property PortionId = new Property(2, int.class, "portionId", false, "PORTION_ID");
        public final static Property ProductUId = new Property(3, String.class, "productUId", false, "PRODUCT_UID");
        public final static Property Price = new Property(4, Float.class, "price", false, "PRICE");
        public final static Property SupplementPrice = new Property(5, float.class, "supplementPrice", false, "SUPPLEMENT_PRICE");
        public final static Property Calories = new Property(6, int.class, "calories", false, "CALORIES");
        public final static Property Description = new Property(7, String.class, "description", false, "DESCRIPTION");
        public final static Property HasChoiceAttached = new Property(8, boolean.class, "hasChoiceAttached", false, "HAS_CHOICE_ATTACHED");
    }

    /**
     * Built once on first use and shared by all threads; each call works on a per-thread copy from
     * forCurrentThread.
     */
    private Query<AztecPortion> aztecProduct_AztecPortionListQuery;

    public AztecPortionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // PRICE is the only nullable number. SUPPLEMENT_PRICE, CALORIES and the other
        // primitive-backed columns are NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"AZTEC_PORTION\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL," +
                "\"NAME\" TEXT," +
                "\"PORTION_ID\" INTEGER NOT NULL," +
                "\"PRODUCT_UID\" TEXT," +
                "\"PRICE\" REAL," +
                "\"SUPPLEMENT_PRICE\" REAL NOT NULL," +
                "\"CALORIES\" INTEGER NOT NULL," +
                "\"DESCRIPTION\" TEXT," +
                "\"HAS_CHOICE_ATTACHED\" INTEGER NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AZTEC_PORTION\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AztecPortion entity) {
        // Clearing first makes each null field skipped below reach SQLite as NULL instead of a
        // value from an earlier binding.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        stmt.bindLong(3, entity.getPortionId());

        String productUId = entity.getProductUId();
        if (productUId != null) {
            stmt.bindString(4, productUId);
        }

        Float price = entity.getPrice();
        if (price != null) {
            // The Float is widened to double for binding and read back with getFloat, so a value
            // such as 2.5f round-trips exactly.
            stmt.bindDouble(5, price);
        }
        stmt.bindDouble(6, entity.getSupplementPrice());
        stmt.bindLong(7, entity.getCalories());

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(8, description);
        }
        // true binds 1 and false binds 0; reading uses getShort(...) != 0.
        stmt.bindLong(9, entity.getHasChoiceAttached() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AztecPortion entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public AztecPortion readEntity(Cursor cursor, int offset) {
        // The nullable columns (ID, NAME, PRODUCT_UID, PRICE, DESCRIPTION) are checked with isNull
        // first; the rest are NOT NULL and read directly.
        return new AztecPortion(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.getInt(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4),
            cursor.getFloat(offset + 5),
            cursor.getInt(offset + 6),
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7),
            cursor.getShort(offset + 8) != 0
        );
    }

    @Override
    public void readEntity(Cursor cursor, AztecPortion entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPortionId(cursor.getInt(offset + 2));
        entity.setProductUId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPrice(cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4));
        entity.setSupplementPrice(cursor.getFloat(offset + 5));
        entity.setCalories(cursor.getInt(offset + 6));
        entity.setDescription(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setHasChoiceAttached(cursor.getShort(offset + 8) != 0);
     }

    @Override
    protected final String updateKeyAfterInsert(AztecPortion entity, long rowId) {
        // Returns the entity's own string id; the SQLite row id is discarded because it is not the
        // key.
        return entity.getId();
    }

    @Override
    public String getKey(AztecPortion entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(AztecPortion entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "aztecPortionList" to-many relationship of AztecProduct. */
    public List<AztecPortion> _queryAztecProduct_AztecPortionList(String productUId) {
        // The lock makes sure only one thread builds the shared query; without it two first calls
        // could each build one.
        synchronized (this) {
            if (aztecProduct_AztecPortionListQuery == null) {
                QueryBuilder<AztecPortion> queryBuilder = queryBuilder();
                // eq(null) only reserves the placeholder at parameter index 0; the real product id
                // is bound per call below.
                queryBuilder.where(Properties.ProductUId.eq(null));
                aztecProduct_AztecPortionListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a copy owned by this thread, so setting its parameter does not
        // disturb calls running on other threads.
        Query<AztecPortion> query = aztecProduct_AztecPortionListQuery.forCurrentThread();
        query.setParameter(0, productUId);
        // Runs the query on every call. For example, productUId "P1" returns every portion whose
        // PRODUCT_UID is "P1", or an empty list when none match.
        return query.list();
    }

}
