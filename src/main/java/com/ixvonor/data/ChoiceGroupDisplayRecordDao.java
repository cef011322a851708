/*
 * Maps ChoiceGroupDisplayRecord objects to the five-column CHOICE_GROUP_DISPLAY_RECORD table for
 * greenDAO's AbstractDao. bindValues writes entity fields into statement parameters 1 to 5. The
 * readEntity overloads turn cursor columns back into a new or an existing record, and
 * updateKeyAfterInsert hands the SQLite row id back to the entity. The property ordinals, the
 * createTable column order, the bind indexes and the cursor offsets all share one order.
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
 * DAO for table "CHOICE_GROUP_DISPLAY_RECORD".
*/
public class ChoiceGroupDisplayRecordDao extends AbstractDao<ChoiceGroupDisplayRecord, Long> {

    public static final String TABLENAME = "CHOICE_GROUP_DISPLAY_RECORD";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DisplayName = new Property(1, String.class, "displayName", false, "DISPLAY_NAME");
        public final static Property DisplayDescription = new Property(2, String.class, "displayDescription", false, "DISPLAY_DESCRIPTION");
        public final static Property ImageURL = new Property(3, String.class, "imageURL", false, "IMAGE_URL");
        /**
         * Ordinal 4 ties this property to parameter 5 in bindValues and to cursor column offset+4
         * in readEntity.
         */
        public final static Property ChoiceGroupId = new Property(4, long.class, "choiceGroupId", false, "CHOICE_GROUP_ID");
    }

    public ChoiceGroupDisplayRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only CHOICE_GROUP_ID is NOT NULL; the text columns accept NULL because their fields may
        // be null.
        db.execSQL("CREATE TABLE " + constraint + "\"CHOICE_GROUP_DISPLAY_RECORD\" (" +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"DISPLAY_NAME\" TEXT," +
                "\"DISPLAY_DESCRIPTION\" TEXT," +
                "\"IMAGE_URL\" TEXT," +
                "\"CHOICE_GROUP_ID\" INTEGER NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHOICE_GROUP_DISPLAY_RECORD\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChoiceGroupDisplayRecord entity) {
        // Clearing is needed because null strings are skipped below; without it, a skipped
        // parameter could keep the previous record's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String displayName = entity.getDisplayName();
        if (displayName != null) {
            stmt.bindString(2, displayName);
        }

        String displayDescription = entity.getDisplayDescription();
        if (displayDescription != null) {
            stmt.bindString(3, displayDescription);
        }

        String imageURL = entity.getImageURL();
        if (imageURL != null) {
            stmt.bindString(4, imageURL);
        }
        // Bound without a null check because a long cannot be null; an unset value is stored as 0.
        stmt.bindLong(5, entity.getChoiceGroupId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ChoiceGroupDisplayRecord entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null when the id column is NULL, and otherwise returns the row id as a Long.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ChoiceGroupDisplayRecord readEntity(Cursor cursor, int offset) {
        // Each nullable column is tested with isNull so that SQL NULL maps to Java null;
        // choiceGroupId is read directly because its column is NOT NULL.
        return new ChoiceGroupDisplayRecord(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
            cursor.getLong(offset + 4)
        );
    }

    @Override
    public void readEntity(Cursor cursor, ChoiceGroupDisplayRecord entity, int offset) {
        // Overwrites all five fields of the given record from the row, so the caller keeps the
        // same object.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDisplayName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDisplayDescription(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setImageURL(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setChoiceGroupId(cursor.getLong(offset + 4));
     }

    @Override
    protected final Long updateKeyAfterInsert(ChoiceGroupDisplayRecord entity, long rowId) {
        // Sets the id of a just-inserted record to its new row id, for example 7 when SQLite
        // assigned row 7, and returns that value as the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ChoiceGroupDisplayRecord entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(ChoiceGroupDisplayRecord entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
