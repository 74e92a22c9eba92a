package com.ucweb.common.util.notification.builder;

import android.app.Notification;
import android.content.Context;

import androidx.core.app.NotificationCompat;

import com.ucweb.common.util.notification.NotificationItemBuilder;

/**
 * A player's or recorder's notification: its own content view (with the play/pause control) shown
 * whole on the lock screen too, and kept while the service runs.
 */
public class MediaControlNotifyBuilder extends BaseNotifyBuilder {
    public MediaControlNotifyBuilder(NotificationItemBuilder item) {
        super(item);
    }

    @Override
    public Notification build(Context context) {
        Notification base = super.build(context);
        notificationBuilder.setCategory(NotificationCompat.CATEGORY_TRANSPORT)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setOngoing(true);
        if (item.contentView != null) {
            notificationBuilder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
        }
        Notification notification = notificationBuilder.build();
        notification.flags |= base.flags;
        return notification;
    }
}
