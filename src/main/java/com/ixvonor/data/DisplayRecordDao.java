/*
 * greenDAO mapper for DisplayRecord rows in DISPLAY_RECORD, keyed by the text column UID rather
 * than a row id. The nine columns keep the Properties ordinal order in createTable, bindValues and
 * both readEntity methods, so adding or moving a column means changing all of them together.
 * Because the key is a string, inserts never generate it: updateKeyAfterInsert only returns the
 * uid already on the entity. attachEntity gives each record the session that its lazy AztecProduct
 * and Keyword relations need.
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
 * DAO for table "DISPLAY_RECORD".
*/
public class DisplayRecordDao extends AbstractDao<DisplayRecord, String> {

    public static final String TABLENAME = "DISPLAY_RECORD";

    public static class Properties {
        /**
         * A String key, so this DAO is typed AbstractDao<DisplayRecord, String> and every key
         * lookup takes a uid string.
         */
        public final static Property Uid = new Property(0, String.class, "uid", true, "UID");
        public final static Property SalesAreaId = new Property(1, long.class, "salesAreaId", false, "SALES_AREA_ID");
        public final static Property DisplayRecordId = new Property(2, long.class, "displayRecordId", false, "DISPLAY_RECORD_ID");
        public final static Property DisplayName = new Property(3, String.class, "displayName", false, "DISPLAY_NAME");
        public final static Property DisplayDescription = new Property(4, String.class, "displayDescription", false, "DISPLAY_DESCRIPTION");
        public final static Property ProductUId = new Property(5, String.class, "productUId", false, "PRODUCT_UID");
        /**
         * Boxed Integer so CALORIES can be NULL; it is read with getInt and bound with bindLong.
         */
        public final static Property Calories = new Property(6, Integer.class, "calories", false, "CALORIES");
        public final static Property ImageURL = new Property(7, String.class, "imageURL", false, "IMAGE_URL");
        public final static Property ChoiceImage = new Property(8, String.class, "choiceImage", false, "CHOICE_IMAGE");
    }

    /**
     * Kept so attachEntity can give entities the session.
     */
    private DaoSession daoSession;

    public DisplayRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // A TEXT primary key is not an alias for the SQLite row id, and NOT NULL means a record
        // whose uid is left unbound is rejected by the database. SALES_AREA_ID and
        // DISPLAY_RECORD_ID are NOT NULL to match their primitive fields.
        db.execSQL("CREATE TABLE " + constraint + "\"DISPLAY_RECORD\" (" +
                "\"UID\" TEXT PRIMARY KEY NOT NULL," +
                "\"SALES_AREA_ID\" INTEGER NOT NULL," +
                "\"DISPLAY_RECORD_ID\" INTEGER NOT NULL," +
                "\"DISPLAY_NAME\" TEXT," +
                "\"DISPLAY_DESCRIPTION\" TEXT," +
                "\"PRODUCT_UID\" TEXT," +
                "\"CALORIES\" INTEGER," +
                "\"IMAGE_URL\" TEXT," +
                "\"CHOICE_IMAGE\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DISPLAY_RECORD\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DisplayRecord entity) {
        // Clearing first stops any null field from silently reusing the value bound for the
        // previous row.
        stmt.clearBindings();

        // Bind indices are ordinal plus one: uid goes to 1 and choiceImage to 9.
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(1, uid);
        }
        // The two long ids are primitives, so they are always bound, matching their NOT NULL
        // columns.
        stmt.bindLong(2, entity.getSalesAreaId());
        stmt.bindLong(3, entity.getDisplayRecordId());

        String displayName = entity.getDisplayName();
        if (displayName != null) {
            stmt.bindString(4, displayName);
        }

        String displayDescription = entity.getDisplayDescription();
        if (displayDescription != null) {
            stmt.bindString(5, displayDescription);
        }

        String productUId = entity.getProductUId();
        if (productUId != null) {
            stmt.bindString(6, productUId);
        }

        Integer calories = entity.getCalories();
        if (calories != null) {
            // The Integer is unboxed and widened for bindLong; the null check above keeps a null
            // value unbound, so it stays NULL.
            stmt.bindLong(7, calories);
        }

        String imageURL = entity.getImageURL();
        if (imageURL != null) {
            stmt.bindString(8, imageURL);
        }

        String choiceImage = entity.getChoiceImage();
        if (choiceImage != null) {
            stmt.bindString(9, choiceImage);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DisplayRecord entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void attachEntity(DisplayRecord entity) {
        super.attachEntity(entity);
        // Without this session, getAztecProduct, getKeywordList, delete, refresh and update on the
        // record throw DaoException.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the uid at the entity's start offset; this is the key the base class uses for
        // identity lookups.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public DisplayRecord readEntity(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull first, so a NULL calories value becomes null
        // rather than whatever getInt returns for NULL. The two NOT NULL id columns are read
        // directly.
        return new DisplayRecord(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0),
            cursor.getLong(offset + 1),
            cursor.getLong(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6),
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7),
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8)
        );
    }

    @Override
    public void readEntity(Cursor cursor, DisplayRecord entity, int offset) {
        entity.setUid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setSalesAreaId(cursor.getLong(offset + 1));
        entity.setDisplayRecordId(cursor.getLong(offset + 2));
        entity.setDisplayName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDisplayDescription(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setProductUId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCalories(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setImageURL(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setChoiceImage(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }

    @Override
    protected final String updateKeyAfterInsert(DisplayRecord entity, long rowId) {
        // The rowId is ignored because the key is the text uid, not the row id; inserting a record
        // with uid "A1" returns "A1".
        return entity.getUid();
    }

    @Override
    public String getKey(DisplayRecord entity) {
        return entity != null ? entity.getUid() : null;
    }

    @Override
    public boolean hasKey(DisplayRecord entity) {
        // Requires a non-null entity, unlike getKey. A record with a null uid counts as having no
        // key.
        return entity.getUid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class run update and refresh on existing records.
        return true;
    }

}
