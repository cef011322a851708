/*
 * Maps AztecChoiceGroup objects to and from the AZTEC_CHOICE_GROUP SQLite table for greenDAO's
 * AbstractDao, which calls the bind, read and key methods here during inserts, updates, loads and
 * queries. The _id column holds the SQLite row id, which is generated on insert when the entity's
 * id is null. The five columns keep one order across Properties, createTable, the one-based bind
 * indexes and the zero-based cursor offsets.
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
 * DAO for table "AZTEC_CHOICE_GROUP".
*/
public class AztecChoiceGroupDao extends AbstractDao<AztecChoiceGroup, Long> {

    public static final String TABLENAME = "AZTEC_CHOICE_GROUP";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Minimum = new Property(2, int.class, "minimum", false, "MINIMUM");
        public final static Property Maximum = new Property(3, int.class, "maximum", false, "MAXIMUM");
        public final static Property Inclusive = new Property(4, int.class, "inclusive", false, "INCLUSIVE");
    }

    public AztecChoiceGroupDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only _id and NAME may be NULL. The three int columns are NOT NULL because their Java
        // fields are primitives that always have a value.
        db.execSQL("CREATE TABLE " + constraint + "\"AZTEC_CHOICE_GROUP\" (" +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"NAME\" TEXT," +
                "\"MINIMUM\" INTEGER NOT NULL," +
                "\"MAXIMUM\" INTEGER NOT NULL," +
                "\"INCLUSIVE\" INTEGER NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AZTEC_CHOICE_GROUP\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AztecChoiceGroup entity) {
        // Clearing first makes a null id or name, skipped below, reach SQLite as NULL rather than
        // a value left from an earlier row.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Leaving _id NULL on insert lets SQLite choose the next row id.
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        // The ints are widened to long for binding, and no null check is needed since primitives
        // always hold a value.
        stmt.bindLong(3, entity.getMinimum());
        stmt.bindLong(4, entity.getMaximum());
        stmt.bindLong(5, entity.getInclusive());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AztecChoiceGroup entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AztecChoiceGroup readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, so with offset 0 the name is
        // read from column 1 and maximum from column 3.
        return new AztecChoiceGroup(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.getInt(offset + 2),
            cursor.getInt(offset + 3),
            cursor.getInt(offset + 4)
        );
    }

    @Override
    public void readEntity(Cursor cursor, AztecChoiceGroup entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMinimum(cursor.getInt(offset + 2));
        entity.setMaximum(cursor.getInt(offset + 3));
        entity.setInclusive(cursor.getInt(offset + 4));
     }

    @Override
    protected final Long updateKeyAfterInsert(AztecChoiceGroup entity, long rowId) {
        // Stores the row id SQLite generated, so the entity can be updated or deleted by key
        // afterwards.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AztecChoiceGroup entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(AztecChoiceGroup entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
