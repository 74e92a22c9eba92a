/*
 * Turns a NotificationItemBuilder into a Notification. Build first makes sure the item's channel
 * exists, then fills a NotificationCompat.Builder from the item's fields, skipping the null ones.
 * It then builds and ORs the item's flags into the result. The filled builder stays in
 * notificationBuilder, so a subclass that overrides build must call super.build first and can then
 * add to that builder and build again.
 */
package com.ucweb.common.util.notification.builder;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.ucweb.common.util.notification.NotificationItemBuilder;

/**
 * Builds the notification that a {@link NotificationItemBuilder} describes, on its channel (made
 * when the system has none of that id). Subclasses add their style to {@link #notificationBuilder}
 * after {@code super.build}.
 */
public class BaseNotifyBuilder {
    protected final NotificationItemBuilder item;
    /**
     * Null until build runs; each build replaces it with a new builder.
     */
    protected NotificationCompat.Builder notificationBuilder;

    public BaseNotifyBuilder(NotificationItemBuilder item) {
        this.item = item;
    }

    public Notification build(Context context) {
        ensureChannel(context, item.channelId);
        // Example: sound and lights on with vibrate off gives DEFAULT_SOUND | DEFAULT_LIGHTS; from
        // Android 8 the channel's settings decide these instead.
        int defaults = (item.sound ? Notification.DEFAULT_SOUND : 0)
                | (item.vibrate ? Notification.DEFAULT_VIBRATE : 0)
                | (item.lights ? Notification.DEFAULT_LIGHTS : 0);
        notificationBuilder = new NotificationCompat.Builder(context, item.channelId)
                .setContentTitle(item.title)
                .setContentText(item.content)
                .setSmallIcon(item.smallIcon != 0 ? item.smallIcon : context.getApplicationInfo().icon)
                .setAutoCancel(item.autoCancel)
                .setPriority(item.priority)
                .setDefaults(defaults);
        if (!item.sound) {
            // Keeps a sound-off item quiet even when its channel would play a sound.
            notificationBuilder.setSilent(true);
        }
        if (item.largeIcon != null) {
            notificationBuilder.setLargeIcon(item.largeIcon);
        }
        if (item.contentIntent != null) {
            notificationBuilder.setContentIntent(item.contentIntent);
        }
        if (item.contentView != null) {
            notificationBuilder.setCustomContentView(item.contentView);
        }
        if (item.ticker != null) {
            notificationBuilder.setTicker(item.ticker);
        }
        // The shown time is set only for a positive time; otherwise the compat builder's own
        // default applies.
        if (item.when > 0) {
            notificationBuilder.setWhen(item.when).setShowWhen(true);
        }
        Notification notification = notificationBuilder.build();
        // OR keeps the flags that build already set, such as FLAG_AUTO_CANCEL when autoCancel is
        // true.
        notification.flags |= item.flags;
        return notification;
    }

    private static void ensureChannel(Context context, String channelId) {
        // Channels exist only from Android 8; earlier systems go by the defaults and priority set
        // in build.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // An existing channel is left as it is, so its importance and sound keep their first or
        // user-chosen values; a null manager means no channel is made.
        if (manager != null && manager.getNotificationChannel(channelId) == null) {
            manager.createNotificationChannel(new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_DEFAULT));
        }
    }
}
