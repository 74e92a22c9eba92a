/*
 * Builds a progress-bar notification from max, progress and indeterminate, which are set through
 * chained setters before build, and labels it with a whole percent.
 */
package com.ucweb.common.util.notification.builder;

import android.app.Notification;
import android.content.Context;

import com.ucweb.common.util.notification.NotificationItemBuilder;

public class ProgressNotifyBuilder extends BaseNotifyBuilder {

    public int max;
    public int progress;
    public boolean indeterminate;

    public ProgressNotifyBuilder(NotificationItemBuilder builder) {
        super(builder);
    }

    @Override
    public Notification build(Context context) {
        super.build(context);
        notificationBuilder.setProgress(max, progress, indeterminate);
        // The percent truncates: progress 50 of max 200 gives 5000/200 = 25, shown as "25%", and 1
        // of 3 gives 33; a max of 0 or below shows "0%" and avoids dividing by zero.
        notificationBuilder.setContentText(String.valueOf(max > 0 ? progress * 100 / max : 0) + "%");
        Notification notification = notificationBuilder.build();
        notification.flags |= item.flags;
        return notification;
    }

    public ProgressNotifyBuilder setIndeterminate(boolean ind) {
        this.indeterminate = ind;
        return this;
    }

    public ProgressNotifyBuilder setMax(int max) {
        this.max = max;
        return this;
    }

    public ProgressNotifyBuilder setProgress(int progress) {
        this.progress = progress;
        return this;
    }
}
