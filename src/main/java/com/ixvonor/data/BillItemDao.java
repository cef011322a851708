/*
 * Converts BillItem objects to and from rows of the nine-column BILL_ITEM table for greenDAO's
 * AbstractDao. Writes go through bindValues into statement parameters 1 to 9. Reads go through
 * readEntity, which either builds a new BillItem or refills an existing one. The Properties
 * ordinals, the createTable column order, the bind indexes and the cursor offsets all follow one
 * order, so adding or moving a column means changing all four together.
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
 * DAO for table "BILL_ITEM".
*/
public class BillItemDao extends AbstractDao<BillItem, Long> {

    public static final String TABLENAME = "BILL_ITEM";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * An example of the shared order: Quantity has ordinal 1, is bound at parameter 2 and is
         * read from cursor column offset+1.
         */
        public final static Property Quantity = new Property(1, int.class, "quantity", false, "QUANTITY");
        public final static Property IsPromotion = new Property(2, boolean.class, "isPromotion", false, "IS_PROMOTION");
        public final static Property DisplayName = new Property(3, String.class, "displayName", false, "DISPLAY_NAME");
        public final static Property PortionName = new Property(4, String.class, "portionName", false, "PORTION_NAME");
        public final static Property ChoicesLine = new Property(5, String.class, "choicesLine", false, "CHOICES_LINE");
        public final static Property TariffPrice = new Property(6, double.class, "tariffPrice", false, "TARIFF_PRICE");
        public final static Property CourseId = new Property(7, int.class, "courseId", false, "COURSE_ID");
        public final static Property CourseName = new Property(8, String.class, "courseName", false, "COURSE_NAME");
    }

    public BillItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The columns backed by primitives are NOT NULL because bindValues always binds them; only
        // the id and the four text columns can hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"BILL_ITEM\" (" +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"QUANTITY\" INTEGER NOT NULL," +
                "\"IS_PROMOTION\" INTEGER NOT NULL," +
                "\"DISPLAY_NAME\" TEXT," +
                "\"PORTION_NAME\" TEXT," +
                "\"CHOICES_LINE\" TEXT," +
                "\"TARIFF_PRICE\" REAL NOT NULL," +
                "\"COURSE_ID\" INTEGER NOT NULL," +
                "\"COURSE_NAME\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BILL_ITEM\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BillItem entity) {
        // Clearing removes values left from the previous entity, which matters because null fields
        // below are skipped rather than bound, and a skipped parameter must end up NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // With a null id the parameter stays NULL, and SQLite picks the row id on insert.
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getQuantity());
        // SQLite has no boolean type, so true is stored as 1 and false as 0.
        stmt.bindLong(3, entity.getIsPromotion() ? 1L: 0L);

        String displayName = entity.getDisplayName();
        if (displayName != null) {
            stmt.bindString(4, displayName);
        }

        String portionName = entity.getPortionName();
        if (portionName != null) {
            stmt.bindString(5, portionName);
        }

        String choicesLine = entity.getChoicesLine();
        if (choicesLine != null) {
            stmt.bindString(6, choicesLine);
        }
        stmt.bindDouble(7, entity.getTariffPrice());
        stmt.bindLong(8, entity.getCourseId());

        String courseName = entity.getCourseName();
        if (courseName != null) {
            stmt.bindString(9, courseName);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BillItem entity) {
        // Wraps the platform SQLiteStatement so both bindValues overloads share one binding path.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this table's columns start in the cursor row, so the columns can begin
        // later in a wider row; with offset 4 the id comes from column 4.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public BillItem readEntity(Cursor cursor, int offset) {
        // The id and the text columns are checked with isNull first so that SQL NULL becomes Java
        // null; the NOT NULL numeric columns are read directly.
        return new BillItem(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.getInt(offset + 1),
            cursor.getShort(offset + 2) != 0,
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
            cursor.getDouble(offset + 6),
            cursor.getInt(offset + 7),
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8)
        );
    }

    /**
     * Refills an existing entity in place, overwriting every field with this row's values, so the
     * same object instance stays in use.
     */
    @Override
    public void readEntity(Cursor cursor, BillItem entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setQuantity(cursor.getInt(offset + 1));
        // Any nonzero stored value reads as true, which matches the 1 or 0 written by bindValues.
        entity.setIsPromotion(cursor.getShort(offset + 2) != 0);
        entity.setDisplayName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPortionName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setChoicesLine(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTariffPrice(cursor.getDouble(offset + 6));
        entity.setCourseId(cursor.getInt(offset + 7));
        entity.setCourseName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }

    @Override
    protected final Long updateKeyAfterInsert(BillItem entity, long rowId) {
        // Copies the new row id into the entity and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(BillItem entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(BillItem entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
