/*
 * Collects what a notification shows and how it behaves through chained setters, each of which
 * sets one public field and returns the same object; BaseNotifyBuilder reads those fields when it
 * builds. Title and content are fixed at construction, and every other field may be set in any
 * order before the build. An icon, intent, view, ticker or time that is left unset is skipped or
 * replaced by a fallback.
 */
package com.ucweb.common.util.notification;

import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

/** What a notification shows and does, gathered for {@link com.ucweb.common.util.notification.builder.BaseNotifyBuilder}. */
public class NotificationItemBuilder {
    /**
     * Channel used when none is set; on Android 8 or later BaseNotifyBuilder creates a channel
     * with this id, named the same, the first time it builds and the system has none.
     */
    public static final String DEFAULT_CHANNEL_ID = "default";

    public final String title;
    public final String content;
    public String channelId = DEFAULT_CHANNEL_ID;
    public String notificationTag;
    /**
     * Resource id of the small icon; 0 makes BaseNotifyBuilder use the application's own icon
     * instead.
     */
    public int smallIcon;
    public Bitmap largeIcon;
    public PendingIntent contentIntent;
    public RemoteViews contentView;
    public CharSequence ticker;
    /**
     * Passed to NotificationCompat as it is; left at 0 it equals
     * NotificationCompat.PRIORITY_DEFAULT.
     */
    public int priority;
    /**
     * Time in milliseconds to show on the notification; 0 or less means no time is set or shown.
     */
    public long when;
    /**
     * Starts true, so a tap removes the notification unless this is turned off.
     */
    public boolean autoCancel = true;
    /**
     * False also marks the built notification silent, not just without the default sound.
     */
    public boolean sound;
    public boolean vibrate;
    public boolean lights;
    /** Notification flags added to the built notification's own (e.g. Notification.FLAG_ONGOING_EVENT). */
    public int flags;

    /**
     * Title and content cannot change after this, and nothing checks them for null.
     */
    public NotificationItemBuilder(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public NotificationItemBuilder setChannelId(String channelId) {
        this.channelId = channelId;
        return this;
    }

    public NotificationItemBuilder setNotificationTag(String tag) {
        this.notificationTag = tag;
        return this;
    }

    public NotificationItemBuilder setSmallIcon(int smallIcon) {
        this.smallIcon = smallIcon;
        return this;
    }

    public NotificationItemBuilder setLargeIcon(Bitmap largeIcon) {
        this.largeIcon = largeIcon;
        return this;
    }

    public NotificationItemBuilder setContentIntent(PendingIntent intent) {
        this.contentIntent = intent;
        return this;
    }

    public NotificationItemBuilder setContentView(RemoteViews view) {
        this.contentView = view;
        return this;
    }

    public NotificationItemBuilder setTicker(CharSequence ticker) {
        this.ticker = ticker;
        return this;
    }

    public NotificationItemBuilder setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public NotificationItemBuilder setWhen(long when) {
        this.when = when;
        return this;
    }

    public NotificationItemBuilder setAutoCancel(boolean autoCancel) {
        this.autoCancel = autoCancel;
        return this;
    }

    public NotificationItemBuilder setSound(boolean sound) {
        this.sound = sound;
        return this;
    }

    public NotificationItemBuilder setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
        return this;
    }

    public NotificationItemBuilder setLights(boolean lights) {
        this.lights = lights;
        return this;
    }

    public NotificationItemBuilder setFlags(int flags) {
        this.flags = flags;
        return this;
    }
}
