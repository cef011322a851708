/*
 * Maps UpsellGroup objects to the UPSELL_GROUP table for greenDAO and hands its DaoSession to each
 * entity it attaches. That session is what lets an UpsellGroup's own delete, refresh, update and
 * getUpsellGroupItemList work. A group that was never attached throws DaoException from them. The
 * key is a caller-supplied text ID, so inserts do not take it from SQLite's row id.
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
 * DAO for table "UPSELL_GROUP".
*/
public class UpsellGroupDao extends AbstractDao<UpsellGroup, String> {

    public static final String TABLENAME = "UPSELL_GROUP";

    public static class Properties {
        /**
         * The key column is a text ID, not _id, so this table's primary key is not SQLite's row
         * id.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Label = new Property(1, String.class, "label", false, "LABEL");
        public final static Property MenuId = new Property(2, long.class, "menuId", false, "MENU_ID");
        public final static Property Description = new Property(3, String.class, "description", false, "DESCRIPTION");
        public final static Property IsAnded = new Property(4, boolean.class, "isAnded", false, "IS_ANDED");
        public final static Property SelectionType = new Property(5, String.class, "selectionType", false, "SELECTION_TYPE");
    }

    private DaoSession daoSession;

    public UpsellGroupDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        // Kept here so attachEntity can give each entity the session.
        this.daoSession = daoSession;
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is TEXT PRIMARY KEY NOT NULL, so SQLite rejects inserting a group with a null id.
        db.execSQL("CREATE TABLE " + constraint + "\"UPSELL_GROUP\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL," +
                "\"LABEL\" TEXT," +
                "\"MENU_ID\" INTEGER NOT NULL," +
                "\"DESCRIPTION\" TEXT," +
                "\"IS_ANDED\" INTEGER NOT NULL," +
                "\"SELECTION_TYPE\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"UPSELL_GROUP\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UpsellGroup entity) {
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(2, label);
        }
        // menuId and the flag are primitives, so they are always bound, and the flag is stored as
        // 1 or 0.
        stmt.bindLong(3, entity.getMenuId());

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(4, description);
        }
        stmt.bindLong(5, entity.getIsAnded() ? 1L: 0L);

        String selectionType = entity.getSelectionType();
        if (selectionType != null) {
            stmt.bindString(6, selectionType);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UpsellGroup entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void attachEntity(UpsellGroup entity) {
        // Runs greenDAO's own attach first, then gives the entity the session so its relation
        // getter and active methods stop throwing DaoException.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the text key at the start of the entity's columns. The offset shifts it when the
        // row holds other columns first.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public UpsellGroup readEntity(Cursor cursor, int offset) {
        // The group is built without a session; attachEntity is what sets it.
        return new UpsellGroup(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.getLong(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
            cursor.getShort(offset + 4) != 0,
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5)
        );
    }

    @Override
    public void readEntity(Cursor cursor, UpsellGroup entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setLabel(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // MENU_ID is NOT NULL, so no null check is needed before reading it into the primitive.
        entity.setMenuId(cursor.getLong(offset + 2));
        entity.setDescription(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIsAnded(cursor.getShort(offset + 4) != 0);
        entity.setSelectionType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }

    @Override
    protected final String updateKeyAfterInsert(UpsellGroup entity, long rowId) {
        // The row id is ignored. With a text key, the key after insert is just the id the entity
        // already held.
        return entity.getId();
    }

    @Override
    public String getKey(UpsellGroup entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(UpsellGroup entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
