/*
 * Builds a Bundle of app and device state for a crash report. It holds the app version, OS
 * version, device, memory, current venue, sign-in, network and a tail of the recorded screen
 * steps. Each value is read once when getEstateData is called. A failure to read the version is
 * caught and recorded as "unknown"; the memory and Accessor values are left out when their sources
 * are null.
 */
package com.alnomex.crashlytics;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.obtavo.model.Accessor;
import com.obtavo.txdvenues.TXDApplication;
import com.alnomex.logs.StepsLogHelper;

/**
 * Gathers the state of the app and the device for a crash report.
 */
public class FirebaseCrashlyticsHelper {

    /**
     * Used for the app version and the ActivityManager lookup.
     */
    private final Context mContext;

    public FirebaseCrashlyticsHelper(final Context pContext) {
        mContext = pContext;
    }

    /**
     * App version, Android version, device, free and low memory, the chosen venue, sign-in,
     * network and the last screens entered.
     */
    public Bundle getEstateData() {
        final Bundle lData = new Bundle();
        // Reading the version may throw; the report is still built with "unknown" instead.
        try {
            lData.putString("app_version", TXDApplication.getVersion(mContext));
        } catch (Exception e) {
            lData.putString("app_version", "unknown");
        }
        lData.putString("os_version", Build.VERSION.RELEASE);
        lData.putString("device", Build.MANUFACTURER + " " + Build.MODEL);
        final ActivityManager lActivityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        if (lActivityManager != null) {
            final ActivityManager.MemoryInfo lMemory = new ActivityManager.MemoryInfo();
            lActivityManager.getMemoryInfo(lMemory);
            // availMem is in bytes and integer division floors it to whole megabytes, so
            // 1,610,612,736 bytes gives 1536.
            lData.putLong("free_memory_mb", lMemory.availMem / (1024 * 1024));
            lData.putBoolean("low_memory", lMemory.lowMemory);
        }
        final Accessor lAccessor = Accessor.getCurrent();
        // Without a current Accessor, the venue, sign-in and network keys are absent from the
        // bundle rather than given defaults.
        if (lAccessor != null) {
            lData.putLong("venue_id", lAccessor.getCurrentVenueId());
            lData.putBoolean("signed_in", lAccessor.isSignedIn());
            lData.putBoolean("network", lAccessor.isNetworkAvailable());
        }
        // Steps are joined oldest first with ">" between them.
        final String lSteps = TextUtils.join(">", StepsLogHelper.getSteps());
        // Only the last 100 characters are kept, so the newest steps survive. A 130-character
        // string keeps characters 30 to 129, which may start partway through a step name.
        lData.putString("steps", lSteps.length() > 100 ? lSteps.substring(lSteps.length() - 100) : lSteps);
        return lData;
    }
}
