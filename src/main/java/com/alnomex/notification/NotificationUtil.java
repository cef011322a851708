/*
 * Creates the default notification channel on Android 8 and later, named after the app and at
 * default importance. Notifications posted with CHANNEL_ID use this channel.
 */
package com.alnomex.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.obtavo.txdvenues.R;

/**
 * The notification channel the app's push messages are posted on (Android 8 and later).
 */
public final class NotificationUtil {

    public static final String CHANNEL_ID = "txd_default";

    private NotificationUtil() {
    }

    public static void createNotificationChannel(final Context pContext) {
        // Notification channels exist only from API 26, so earlier versions need none.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        final NotificationManager lManager = pContext.getSystemService(NotificationManager.class);
        if (lManager != null) {
            // Creating a channel with an id that already exists keeps the user's settings for it,
            // so this may run on every start.
            lManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, pContext.getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
    }
}
