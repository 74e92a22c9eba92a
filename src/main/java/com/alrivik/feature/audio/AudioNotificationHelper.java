package com.alrivik.feature.audio;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import com.ucweb.common.util.ContextManager;

/**
 * The playing audio's notification, which keeps its play known while the app is in the back: one
 * at a time, for the business (biz_type in its extras) that asked for it last, with the piece's
 * title and whether it plays.
 */
public final class AudioNotificationHelper {
    private static final int NOTIFICATION_ID = 63200;
    private static final String CHANNEL_ID = "audio_play_keep_alive";
    private static int sCurrentBizType = -1;

    private AudioNotificationHelper() {
    }

    /** The business whose notification shows; -1 when none does. */
    public static int getCurrentBizType() {
        return sCurrentBizType;
    }

    public static void checkStartKeepAlive(String title, Bundle extras) {
        Context context = ContextManager.getApplicationContext();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "audio", NotificationManager.IMPORTANCE_LOW));
        }
        boolean playing = extras != null && extras.getBoolean("isPlaying");
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(context, CHANNEL_ID) : new Notification.Builder(context);
        Notification notification = builder
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(title)
                .setOngoing(playing)
                .setExtras(extras)
                .build();
        manager.notify(NOTIFICATION_ID, notification);
        sCurrentBizType = extras == null ? -1 : extras.getInt("biz_type", -1);
    }

    public static void stopKeepAlive() {
        Context context = ContextManager.getApplicationContext();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(NOTIFICATION_ID);
        }
        sCurrentBizType = -1;
    }
}
