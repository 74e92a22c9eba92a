package com.alrivik.feature.clouddrive.notification;

import androidx.core.app.NotificationManagerCompat;

import com.ucweb.common.util.ContextManager;

/** The cloud drive's notifications: whether the user lets the app show any (the transfer statistics report it). */
public class CloudDriveNotificationHelper {
    public static boolean isNotificationEnabled() {
        return NotificationManagerCompat.from(ContextManager.getApplicationContext()).areNotificationsEnabled();
    }
}
