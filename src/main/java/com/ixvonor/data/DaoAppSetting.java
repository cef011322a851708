/*
 * Stores one boolean flag per row under a Long id, and the row with id GLOBAL_SETTING_ID holds the
 * app-wide value.
 */
package com.ixvonor.data;

import android.content.Context;

/**
 * Entity mapped to table "DAO_APP_SETTING".
 */
public class DaoAppSetting {

    private Long id;
    private boolean fingerPrintSetting;

    public static final long GLOBAL_SETTING_ID = 1L;

    public DaoAppSetting() {
    }

    public DaoAppSetting(Long id, boolean fingerPrintSetting) {
        this.id = id;
        this.fingerPrintSetting = fingerPrintSetting;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public boolean getFingerPrintSetting() {
        return this.fingerPrintSetting;
    }

    public void setFingerPrintSetting(boolean fingerPrintSetting) {
        this.fingerPrintSetting = fingerPrintSetting;
    }

    /**
     * Writes row 1 with the flag set to true, replacing whatever row 1 held before, so an earlier
     * false value is overwritten.
     */
    public static void onInsertOrReplaceGlobalDaoAppSetting(DaoSession pDaoSession, Context pContext) {
        pDaoSession.getDaoAppSettingDao().insertOrReplace(new DaoAppSetting(GLOBAL_SETTING_ID, true));
    }

}
