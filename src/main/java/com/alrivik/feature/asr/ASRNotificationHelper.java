/*
 * Builds, posts and removes the notification for the recording service, and starts or stops that
 * service. startKeepAlive starts the service in the foreground with ACTION_CHECK_ALIVE and the
 * caller's extras; the service then calls buildNotification2. buildNotification2 fills a custom
 * layout with a dark or light play-state icon, an intent that opens MainActivity, and a button
 * intent sending ACTION_RECORD_STATE back to the service. Both start and stop are gated by the
 * same remote config flag. A cached cover bitmap is shared between builds and dropped by
 * cancelNotification.
 */
package com.alrivik.feature.asr;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.content.ContextCompat;

import com.bririlin.browser.R;
import com.uc.util.base.assistant.ExceptionHandler;
import com.alrivik.MainActivity;
import com.alrivik.services.cms.CMSServiceUtil;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.SystemUtil;
import com.ucweb.common.util.notification.NotificationItemBuilder;
import com.ucweb.common.util.notification.builder.MediaControlNotifyBuilder;

public class ASRNotificationHelper {
    private static final String logTag = "AudioNotificationHelper";
    /**
     * Sent by the notification's play-state button; the service answers it by toggling pause and
     * resume.
     */
    public static final String ACTION_RECORD_STATE = "com.alrivik.asr.notify.record_state";
    /**
     * The only action that makes the service post its notification; startKeepAlive sets it.
     */
    public static final String ACTION_CHECK_ALIVE = "ACTION_CHECK_ALIVE";

    /**
     * Sent as the open_type extra so MainActivity can recognise launches from this notification.
     */
    public static final String AUDIO_KEEP_LIVE_NOTIFICATION = "asr_record_keep_live_notification";

    /**
     * Decoded on first use by getDefaultCover and set back to null by cancelNotification, so the
     * next build decodes it again.
     */
    private static Bitmap defaultCover = null;

    private static PendingIntent buildServicePendingIntent(String action, Bundle bundle) {
        Intent i = new Intent(action);
        // The explicit component sends the button's intent straight to the recording service.
        i.setComponent(new ComponentName(ContextManager.getApplicationContext(), ASRNoteForegroundService.class));
        if (bundle != null) {
            i.putExtras(bundle);
        }
        return PendingIntent.getService(ContextManager.getApplicationContext(), 0, i, PendingIntent.FLAG_IMMUTABLE);
    }

    public static Notification buildNotification2(int notificationId, String title, Bitmap cover, boolean darkMode, boolean recording, Bundle bundle) {
        Context context = ContextManager.getApplicationContext();
        // Opens MainActivity with ACTION_VIEW, the open_type marker and any saved extras.
        Intent intent = new Intent(context, MainActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.putExtra("open_type", AUDIO_KEEP_LIVE_NOTIFICATION);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Using notificationId as the request code keeps this PendingIntent apart from those of
        // other ids. FLAG_UPDATE_CURRENT replaces its extras with the latest bundle; it is immutable
        // (target 34).
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        //自定义通知相关view以及点击事件
        RemoteViews remoteViews = null;
        // The dark and light variants use the same layout and differ only in the play-state icon
        // drawables.
        if (darkMode) {
            //使用深色资源图
            remoteViews = buildDarkRemoteViews(recording);
        } else {
            //使用浅色资源图
            remoteViews = buildLightRemoteViews(recording);
        }

        // With no cover the layout's own image stays, and setLargeIcon below receives null.
        if (cover != null) {
            remoteViews.setImageViewBitmap(R.id.audio_notification_cover, cover);
        }
        remoteViews.setTextViewText(R.id.title, title);
        // A tap on the play-state view sends ACTION_RECORD_STATE, with the same extras, to the
        // service.
        remoteViews.setOnClickPendingIntent(R.id.playState, buildServicePendingIntent(ACTION_RECORD_STATE, bundle));

        NotificationItemBuilder builder = new NotificationItemBuilder("", "");

        // Auto-cancel is off so tapping the notification does not dismiss it. Priority is the
        // maximum notification priority.
        builder.setAutoCancel(false)
                .setNotificationTag("RECORD_NOTIFICATION")
                .setSmallIcon(R.drawable.audio_qk_notification_small_icon)
                .setContentIntent(pendingIntent)
                .setContentView(remoteViews)
                .setPriority(Notification.PRIORITY_MAX)
                .setLargeIcon(cover);

        return new MediaControlNotifyBuilder(builder).build(context);
    }

    public static void cancelNotification() {
        try {
            // The cached cover is dropped together with the notification, so its memory can be
            // freed.
            defaultCover = null;
            ((NotificationManager) ContextManager.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE)).cancel(63100);
        } catch (Exception err) {
            // Errors from the system notification service are reported, not thrown to the caller.
            ExceptionHandler.processFatalException(err);
        }
    }

    public static void startKeepAlive(Bundle extraInfo) {
        // When the flag is missing it counts as enabled, so only an explicit false turns
        // keep-alive off.
        if (!CMSServiceUtil.getBooleanConfig("cms_asr_note_enable_keep_alive", true)) {
            return;
        }
        try {
            Intent serviceIntent = new Intent(ContextManager.getApplicationContext(), ASRNoteForegroundService.class);
            serviceIntent.setAction(ACTION_CHECK_ALIVE);
            serviceIntent.putExtras(extraInfo);
            // A service started this way must call startForeground soon; the service does this
            // when it handles ACTION_CHECK_ALIVE. Any failure to start is swallowed.
            ContextCompat.startForegroundService(ContextManager.getApplicationContext(), serviceIntent);
        } catch (Throwable throwable) {
            // ignored
        }
    }

    public static Bitmap getDefaultCover() {
        // Decoded once and reused by later builds until cancelNotification clears it.
        if (defaultCover == null) {
            defaultCover = BitmapFactory.decodeResource(ContextManager.getResources(), R.drawable.record_notify_default);
        }
        return defaultCover;
    }

    private static RemoteViews buildDarkRemoteViews(boolean recording) {
        RemoteViews remoteViews;
        remoteViews = new RemoteViews(ContextManager.getPackageName(), R.layout.asr_record_keeplive_notification);
        // While recording the button shows a pause icon; otherwise it shows resume.
        remoteViews.setImageViewResource(R.id.playState, recording ? R.drawable.record_notify_pause_dark : R.drawable.record_notify_resume_dark);
        // The header is only ever made visible here; otherwise it keeps the layout's own
        // visibility.
        if (SystemUtil.shouldShowNotificationHeader()) {
            remoteViews.setViewVisibility(R.id.notification_header, View.VISIBLE);
        }
        return remoteViews;
    }

    private static RemoteViews buildLightRemoteViews(boolean recording) {
        RemoteViews remoteViews;
        remoteViews = new RemoteViews(ContextManager.getPackageName(), R.layout.asr_record_keeplive_notification);
        remoteViews.setImageViewResource(R.id.playState, recording ? R.drawable.record_notify_pause_light : R.drawable.record_notify_resume_light);
        if (SystemUtil.shouldShowNotificationHeader()) {
            remoteViews.setViewVisibility(R.id.notification_header, View.VISIBLE);
        }
        return remoteViews;
    }

    public static boolean isDarkMode() {
        // Reads the application's current configuration, using the same night-mask test as the
        // service's configuration handler.
        int currentNightMode = ContextManager.getApplicationContext().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (currentNightMode == Configuration.UI_MODE_NIGHT_YES) {
            return true;
        }
        return false;
    }

    public static void stopKeepAlive() {
        // Uses the same gate as startKeepAlive, so turning the flag off disables both starting and
        // stopping.
        if (!CMSServiceUtil.getBooleanConfig("cms_asr_note_enable_keep_alive", true)) {
            return;
        }
        try {
            Context context = ContextManager.getApplicationContext();
            Intent serviceIntent = new Intent(context, ASRNoteForegroundService.class);
            // Stopping leads to onDestroy, which releases the handler and so removes the
            // notification.
            context.stopService(serviceIntent);
        } catch (Throwable throwable) {
            // ignored
        }
    }

}
