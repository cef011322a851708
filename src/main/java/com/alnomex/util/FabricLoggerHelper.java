/*
 * Sends a message to Crashlytics both as a log line and as a non-fatal exception.
 */
package com.alnomex.util;

import com.crashlytics.android.Crashlytics;

public class FabricLoggerHelper {
    public static void logNonFatalException(String msg){
        Crashlytics.log(msg);
        Crashlytics.logException(new Throwable(msg));
    }
}
