// Stand-in for the push SDK's UPushNotificationChannel (com.umeng.message.common): the SDK's
// default and silent notification channels, made on Android 8 and later.
package com.umeng.message.common;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

public class UPushNotificationChannel {
    public static final String DEFAULT_CHANNEL_ID = "upush_default";
    public static final String SILENCE_CHANNEL_ID = "upush_silence";

    public static NotificationChannel getDefaultMode(Context context) {
        return create(context, DEFAULT_CHANNEL_ID, "Default", NotificationManager.IMPORTANCE_DEFAULT);
    }

    public static NotificationChannel getSilenceMode(Context context) {
        return create(context, SILENCE_CHANNEL_ID, "Silence", NotificationManager.IMPORTANCE_LOW);
    }

    private static NotificationChannel create(Context context, String id, String name, int importance) {
        NotificationChannel channel = new NotificationChannel(id, name, importance);
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        if (manager != null) {
            manager.createNotificationChannel(channel);
        }
        return channel;
    }
}
