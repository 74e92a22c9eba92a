/*
 * Builds a notification that shows a drawable resource as its large icon and, when expanded, as a
 * big picture, then ORs the item's flags onto the result; a resource id of 0 or below gives the
 * plain base notification.
 */
package com.ucweb.common.util.notification.builder;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.core.app.NotificationCompat;

import com.ucweb.common.util.notification.NotificationItemBuilder;

public class LargeIconNotifyBuilder extends BaseNotifyBuilder {

    public int iconResId;

    public LargeIconNotifyBuilder(NotificationItemBuilder builder) {
        super(builder);
    }

    @Override
    public Notification build(Context context) {
        super.build(context);

        if(iconResId > 0) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inScaled = true;
            // An inSampleSize of 2 decodes at half width and half height, so a 200x200 resource
            // yields a 100x100 bitmap.
            options.inSampleSize = 2;

            Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), iconResId, options);
            // Passing null to bigLargeIcon hides the large icon while the notification is
            // expanded, so the picture does not appear twice.
            notificationBuilder.setLargeIcon(largeIcon)
                    .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(largeIcon).bigLargeIcon((Bitmap) null));
        }

        Notification notification = notificationBuilder.build();
        notification.flags |= item.flags;
        return notification;
    }

    public LargeIconNotifyBuilder setIconResId(int resId) {
        this.iconResId = resId;
        return this;
    }
}
