package com.ucweb.common.util.notification;

import android.content.Context;

/**
 * Hands out notification ids: each kind of notification (NotificationIdDef) has one, so a new
 * notification of a kind replaces the one before it.
 */
public final class NotifyManager {
    private static volatile NotifyManager sInstance;

    private NotifyManager() {
    }

    public static NotifyManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (NotifyManager.class) {
                if (sInstance == null) {
                    sInstance = new NotifyManager();
                }
            }
        }
        return sInstance;
    }

    /** The id that notifications of this kind are posted under. */
    public int getNotificationId(int kind) {
        return kind;
    }
}
