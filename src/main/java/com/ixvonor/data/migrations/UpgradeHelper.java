package com.ixvonor.data.migrations;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.ixvonor.data.DaoMaster;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Opens the database and, on a schema change, rebuilds every table while keeping its rows: each
 * table is set aside, created anew, and the columns that both versions have are copied back. A new
 * NOT NULL column starts at 0; a column that is gone is dropped.
 */
public class UpgradeHelper extends DaoMaster.OpenHelper {

    /**
     * Appended to each table name while its old contents wait to be copied; e.g. VENUE is held as
     * VENUE_OLD.
     */
    private static final String SUFFIX_OLD = "_OLD";

    public UpgradeHelper(Context pContext, String pName, int pVersion) {
        super(pContext, pName, pVersion);
    }

    @Override
    public void onUpgrade(Database pDb, int pOldVersion, int pNewVersion) {
        Log.i("TXD/API", "Migrating the database from version " + pOldVersion + " to " + pNewVersion + ".");
        // A session without an identity scope is used only to enumerate every DAO and its table
        // name; no entities are loaded through it.
        final Collection<AbstractDao<?, ?>> lDaos = new DaoMaster(pDb).newSession(IdentityScopeType.None).getAllDaos();
        for (AbstractDao<?, ?> lDao : lDaos) {
            // Tables that did not exist in the old version are skipped here and simply created
            // below.
            if (isTable(pDb, lDao.getTablename())) {
                pDb.execSQL("ALTER TABLE \"" + lDao.getTablename() + "\" RENAME TO \"" + lDao.getTablename() + SUFFIX_OLD + "\"");
            }
        }
        // false means no IF NOT EXISTS, which works because the renames above freed every existing
        // table name.
        DaoMaster.createAllTables(pDb, false);
        for (AbstractDao<?, ?> lDao : lDaos) {
            final String lOldTable = lDao.getTablename() + SUFFIX_OLD;
            // A table new in this version has no _OLD copy, so there is nothing to migrate.
            if (!isTable(pDb, lOldTable)) {
                continue;
            }
            final List<String> lOldColumns;
            // LIMIT 0 returns no rows but still exposes the old column names.
            final Cursor lCursor = pDb.rawQuery("SELECT * FROM \"" + lOldTable + "\" LIMIT 0", null);
            try {
                lOldColumns = Arrays.asList(lCursor.getColumnNames());
            } finally {
                lCursor.close();
            }
            final List<String> lColumns = new ArrayList<>();
            final List<String> lValues = new ArrayList<>();
            final Cursor lInfo = pDb.rawQuery("PRAGMA table_info(\"" + lDao.getTablename() + "\")", null);
            try {
                while (lInfo.moveToNext()) {
                    final String lColumn = "\"" + lInfo.getString(1) + "\"";
                    if (lOldColumns.contains(lInfo.getString(1))) {
                        lColumns.add(lColumn);
                        lValues.add(lColumn);
                    } else if (lInfo.getInt(3) != 0 && lInfo.getInt(5) == 0) {
                        lColumns.add(lColumn);
                        lValues.add("0");
                    }
                }
            } finally {
                lInfo.close();
            }
            // Copies only if at least one value is a real shared column; when lValues is empty or
            // holds only "0", there is nothing to carry over and the old rows are discarded.
            if (lValues.size() > Collections.frequency(lValues, "0")) {
                pDb.execSQL("INSERT INTO \"" + lDao.getTablename() + "\" (" + TextUtils.join(",", lColumns) + ") SELECT "
                        + TextUtils.join(",", lValues) + " FROM \"" + lOldTable + "\"");
            }
            // Runs whether or not rows were copied, so no _OLD table survives the upgrade.
            pDb.execSQL("DROP TABLE \"" + lOldTable + "\"");
        }
    }

    /**
     * True when sqlite_master lists a table of exactly that name; the name is bound as a query
     * parameter.
     */
    private static boolean isTable(Database pDb, String pTable) {
        final Cursor lCursor = pDb.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{pTable});
        try {
            return lCursor.moveToFirst();
        } finally {
            lCursor.close();
        }
    }
}
