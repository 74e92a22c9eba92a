/*
 * Keeps video casting alive in the background through a foreground service that is driven by
 * intent actions. ACTION_START_VIDEO_CAST builds an ongoing notification and moves the service to
 * the foreground, and ACTION_STOP_SERVICE stops it. Every start returns START_NOT_STICKY, so the
 * system does not recreate the service after killing it. onDestroy removes the notification and
 * removing the task stops the service. Binding is not supported.
 */
package com.alrivik.feature.video.proj.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bririlin.browser.R;
import com.uc.sdk.ulog.ULog;
import com.alrivik.MainActivity;
import com.alrivik.feature.video.proj.ProjHelper;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.notification.NotificationItemBuilder;
import com.ucweb.common.util.notification.builder.BaseNotifyBuilder;

/**
 * 视频投屏增强之后台保活Service.
 */
public class VideoCastDaemonService extends Service {

    private static final String TAG = "VideoCastDaemonService";

    /**
     * A start intent carrying this action makes the service go foreground with the cast
     * notification.
     */
    public static final String ACTION_START_VIDEO_CAST = "ACTION_START_VIDEO_CAST";

    /**
     * A start intent carrying this action makes the service stop itself.
     */
    public static final String ACTION_STOP_SERVICE = "ACTION_STOP_SERVICE";

    @Nullable
    private Notification createNotification() {
        Context context = ContextManager.getApplicationContext();
        // A null return here reaches startForeground in onStartCommand, where any resulting
        // exception is caught.
        if (context == null) {
            return null;
        }

        Intent intent = new Intent(context, MainActivity.class);
        intent.setAction(Intent.ACTION_VIEW);

        String title = ProjHelper.getNotificationTitle();
        if (TextUtils.isEmpty(title)) {
            // The fallback title is a fixed literal rather than a string resource, unlike
            // ProjRemindService.
            title = "视频正在增强投屏中，请保持应用开启";
        }
        NotificationItemBuilder b = new NotificationItemBuilder(title, "");

        b.setChannelId("MULTI_SCREEN");
        // Unlike ProjRemindService, this one adds FLAG_ONGOING_EVENT so the user cannot swipe the
        // notification away.
        b.setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT))
                .setAutoCancel(false)
                .setSmallIcon(R.drawable.video_proj_notification_icon)
                .setTicker(title)
                .setSound(false)
                .setVibrate(false)
                .setLights(false)
                .setFlags(Notification.FLAG_ONGOING_EVENT)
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
        int pid = android.os.Process.myPid();
        // A null intent carries no action, so nothing is started and the service is not made
        // sticky.
        if (intent == null) {
            return Service.START_NOT_STICKY;
        }

        String action = intent.getAction();
        ULog.i(TAG, "VideoCastDaemonService handleStartCommand, action = " + action + ", pid = " + pid + ", startId=" + startId);
        // Any action other than the two constants is only logged and leaves the service as it is.
        if (TextUtils.equals(action, ACTION_START_VIDEO_CAST)) {
            try {
                // Any exception from building or posting the notification is logged, and the
                // service stops itself.
                startForeground(62010,createNotification());
            } catch (Exception e) {
                ULog.e(TAG, "startForeground fail, message = " + e.getMessage());
                stopSelf();
            }

        } else if (TextUtils.equals(action, ACTION_STOP_SERVICE)) {
            stopSelf();
        }

        // Every start path that reaches here reports START_NOT_STICKY.
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopForeground(true);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);

        stopSelf();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
