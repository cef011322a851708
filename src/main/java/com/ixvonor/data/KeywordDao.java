/*
 * Maps Keyword objects to and from the KEYWORD table for greenDAO: the static methods create and
 * drop the table, bindValues writes an entity into a statement, and readKey and readEntity rebuild
 * it from a cursor. The column order, _id then NAME then ICON_URL, is shared by the Properties
 * ordinals, the one-based bind indexes and the zero-based cursor offsets, so all three must change
 * together. It also builds, once per DAO, the query that finds the keywords linked to a display
 * record through the join table.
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
 * DAO for table "KEYWORD".
*/
public class KeywordDao extends AbstractDao<Keyword, Long> {

    public static final String TABLENAME = "KEYWORD";

    /**
     * Each Property's first argument is the column position used by the cursor readers, the last
     * is the SQL column name, and true marks the primary key.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property IconUrl = new Property(2, String.class, "iconUrl", false, "ICON_URL");
    }

    /**
     * Built on the first relationship lookup and reused after that; creation is guarded by
     * synchronizing on this DAO.
     */
    private Query<Keyword> displayRecord_KeywordListQuery;

    public KeywordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because _id is an INTEGER PRIMARY KEY, SQLite assigns it itself when an insert leaves it
        // unbound.
        db.execSQL("CREATE TABLE " + constraint + "\"KEYWORD\" (" +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"NAME\" TEXT," +
                "\"ICON_URL\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"KEYWORD\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Keyword entity) {
        // The statement may be reused, so clearing first means a null field, which is skipped
        // below, goes in as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String iconUrl = entity.getIconUrl();
        if (iconUrl != null) {
            stmt.bindString(3, iconUrl);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Keyword entity) {
        // Wraps the Android statement so both bind paths share the one implementation above.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the row slice that starts at offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Keyword readEntity(Cursor cursor, int offset) {
        // Offsets 0, 1 and 2 follow the Properties ordinals; each column is checked for SQL NULL
        // so that a NULL id comes back as null.
        return new Keyword(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2)
        );
    }

    @Override
    public void readEntity(Cursor cursor, Keyword entity, int offset) {
        // Fills an existing entity in place, using the same column mapping as the constructor path
        // above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIconUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }

    @Override
    protected final Long updateKeyAfterInsert(Keyword entity, long rowId) {
        // Copies the row id SQLite assigned back into the entity, so an insert that returns row 17
        // leaves getId() at 17.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Keyword entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(Keyword entity) {
        // A keyword with no id counts as having no key, which is the state of one that has not
        // been inserted yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "keywordList" to-many relationship of DisplayRecord. */
    public List<Keyword> _queryDisplayRecord_KeywordList(String displayRecordUid) {
        // The shared query is built under the DAO lock so that concurrent first callers create it
        // only once; the lock is released before the query runs.
        synchronized (this) {
            if (displayRecord_KeywordListQuery == null) {
                QueryBuilder<Keyword> queryBuilder = queryBuilder();
                // Joins the join table's KeywordId column to Keyword's primary key and filters on
                // the join row's DisplayRecordUid; the uid given here only fills the slot of the
                // cached query.
                queryBuilder.join(JoinDisplayRecordToKeyword.class, JoinDisplayRecordToKeywordDao.Properties.KeywordId)
                    .where(JoinDisplayRecordToKeywordDao.Properties.DisplayRecordUid.eq(displayRecordUid));
                displayRecord_KeywordListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own copy of the cached query, so setting a
        // parameter here does not disturb other threads.
        Query<Keyword> query = displayRecord_KeywordListQuery.forCurrentThread();
        // Parameter 0 is the DisplayRecordUid condition, so each call runs with its own uid rather
        // than the one captured when the query was first built.
        query.setParameter(0, displayRecordUid);
        return query.list();
    }

}
