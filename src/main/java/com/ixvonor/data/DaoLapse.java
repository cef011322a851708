/*
 * Rate-limits actions by key. handle loads the stored expiry for a LapseRunnable's key and runs
 * the runnable only when no row exists, when the expiry has passed, or when the runnable asks to
 * override. Before running, it saves a new expiry of now plus the runnable's lapse.
 */
package com.ixvonor.data;

/**
 * Entity mapped to table "DAO_LAPSE".
 */
public class DaoLapse {

    private String key;
    private long expiresAt;

    public DaoLapse() {
    }

    public DaoLapse(String key, long expiresAt) {
        this.key = key;
        this.expiresAt = expiresAt;
    }

    public String getKey() {
        return this.key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public long getExpiresAt() {
        return this.expiresAt;
    }

    public void setExpiresAt(long expiresAt) {
        this.expiresAt = expiresAt;
    }

    public static void handle(DaoSession pDaoSession, LapseRunnable pRunnable) {
        final DaoLapse lLapse = pDaoSession.getDaoLapseDao().load(pRunnable.getKey());
        final long lNow = System.currentTimeMillis();
        if (pRunnable.isOverrideLapse() || lLapse == null || lNow >= lLapse.getExpiresAt()) {
            // The new expiry is written before run, so it stays saved even if run throws. Example:
            // a lapse of 60000 at now 1000 stores 61000, and calls before 61000 are skipped unless
            // they override.
            pDaoSession.getDaoLapseDao().insertOrReplace(new DaoLapse(pRunnable.getKey(), lNow + pRunnable.getLapseMillis()));
            pRunnable.run();
        }
    }

    public interface LapseRunnable extends Runnable {
        String getKey();

        long getLapseMillis();

        boolean isOverrideLapse();
    }

}
