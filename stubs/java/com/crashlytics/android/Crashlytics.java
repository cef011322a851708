// A stand-in for Crashlytics (Fabric), which the Maven registry does not serve: log lines and
// non-fatal reports go to the device log only.
package com.crashlytics.android;

import android.util.Log;

public final class Crashlytics {

    private static final String TAG = "Crashlytics";

    private Crashlytics() {
    }

    public static void log(final String pMessage) {
        Log.i(TAG, pMessage);
    }

    public static void logException(final Throwable pThrowable) {
        Log.w(TAG, "Non-fatal", pThrowable);
    }
}
