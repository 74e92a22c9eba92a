/*
 * A service with no binding that, for a keep-alive intent, promotes itself to the foreground. It
 * shows a notification built by NovelTTSKeepAliveManager, taking the notification id and title
 * from intent extras. START_NOT_STICKY asks the system not to recreate the service after it is
 * killed.
 */
package com.alrivik.feature.audio.player.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alrivik.feature.audio.NovelTTSKeepAliveManager;

import java.util.Random;

public class NovelTTSDaemonService extends Service {
    private static final String TAG = "NovelTTSService";

    public static final String ACTION_KEEP_ALIVE = "ACTION_KEEP_ALIVE";
    public static final String PARAM_KEY_NOTIFICATION_ID = "notification_id";
    public static final String PARAM_KEY_NOTIFICATION_TITLE = "notification_title";

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent.getAction();
        // The random default is computed on every call, even when the extra is present.
        // nextInt(9999) gives 0 to 9998, so the default falls between 1000 and 10998.
        int notifyId = intent.getIntExtra(PARAM_KEY_NOTIFICATION_ID, generateRandomNotifyId());
        String notifyTitle = intent.getStringExtra(PARAM_KEY_NOTIFICATION_TITLE);
        // Intents with any other action do nothing here, but the service still stays started.
        if (TextUtils.equals(action, ACTION_KEEP_ALIVE)) {
            startForegroundNotification(notifyId, notifyTitle);
        }

        return Service.START_NOT_STICKY;
    }

    private void startForegroundNotification(int notifyId, String notifyTitle){
        Notification notification = NovelTTSKeepAliveManager.getInstance().buildNotification(notifyId, notifyTitle);
        // Any exception from startForeground is caught and ignored, which leaves the service
        // started but not in the foreground.
        try {
            startForeground(notifyId, notification);
        } catch (Exception e) {

        }
    }

    private int generateRandomNotifyId(){
        return (new Random()).nextInt(9999) + 1000;
    }

    private String getServiceName(){
        // This returns the runtime class, so a subclass reports its own simple name.
        return this.getClass().getSimpleName();
    }
}
