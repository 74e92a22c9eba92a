/*
 * Runs a foreground service that keeps a projection notification posted while it is alive. Each
 * onStartCommand builds the notification, which opens MainActivity with ACTION_VIEW when tapped,
 * and promotes the service to the foreground. On Android Q and above it declares the media
 * playback foreground type. onDestroy removes the notification, and removing the app's task stops
 * the service. Binding is not supported.
 */
package com.alrivik.feature.video.proj.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bririlin.browser.R;
import com.alrivik.MainActivity;
import com.alrivik.feature.video.proj.ProjHelper;
import com.alrivik.ui.resource.ResHelper;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.notification.NotificationItemBuilder;
import com.ucweb.common.util.notification.builder.BaseNotifyBuilder;

public class ProjRemindService extends Service {
    private static final String TAG = "ProjRemindService";

    @Nullable
    private Notification createNotification() {
        Context context = ContextManager.getApplicationContext();
        if (context == null) {
            return null;
        }
        Intent intent = new Intent(context, MainActivity.class);
        intent.setAction(Intent.ACTION_VIEW);

        String defTitle = ResHelper.getString(R.string.video_projection_proxy_notification_title);
        String title = ProjHelper.getNotificationTitle();
        if (TextUtils.isEmpty(title)) {
            title = defTitle;
        }
        NotificationItemBuilder b = new NotificationItemBuilder(title, "");

        b.setChannelId("MULTI_SCREEN");
        // Request code 0 with FLAG_UPDATE_CURRENT makes repeated builds reuse one PendingIntent.
        // Auto-cancel is off, so tapping does not dismiss the notification, and sound, vibration
        // and lights are all off.
        b.setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT))
                .setAutoCancel(false)
                .setSmallIcon(R.drawable.video_proj_notification_icon)
                .setTicker(title)
                .setSound(false)
                .setVibrate(false)
                .setLights(false)
                .setWhen(System.currentTimeMillis());

        BaseNotifyBuilder nb = new BaseNotifyBuilder(b);
        return nb.build(context);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Notification n = createNotification();
        if (n != null) {
            // The overload that takes a foreground service type exists only from API 29, so older
            // versions use the two-argument form. Id 62010 is the same one VideoCastDaemonService
            // uses.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){ //Q以上
                startForeground(62010,n, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
            }else{
                startForeground(62010, n);
            }
        }
        // The restart policy is left to Service's default rather than set here.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing true removes the notification together with the foreground state.
        stopForeground(true);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        // Swiping the app away from recents ends the service.
        stopSelf();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
