/*
 * Builds a notification whose expanded view shows long text by adding a big-text style to the base
 * builder's setup, then merges the item's flags.
 */
package com.ucweb.common.util.notification.builder;

import android.app.Notification;
import android.content.Context;

import androidx.core.app.NotificationCompat;

import com.ucweb.common.util.notification.NotificationItemBuilder;

public class BigTextNotifyBuilder extends BaseNotifyBuilder {

    public String text;
    public NotificationCompat.BigTextStyle bigTextStyle;

    public BigTextNotifyBuilder(NotificationItemBuilder builder) {
        super(builder);
    }

    @Override
    public Notification build(Context context) {
        super.build(context);
        // bigTextStyle stays null until setText is called, so set the text before build.
        notificationBuilder.setStyle(bigTextStyle);
        Notification notification = notificationBuilder.build();
        // Flags are ORed in after building, so flags already set are kept.
        notification.flags |= item.flags;
        return notification;
    }

    public BigTextNotifyBuilder setText(String text) {
        this.text = text;
        bigTextStyle = new NotificationCompat.BigTextStyle().bigText(text);
        return this;
    }
}
