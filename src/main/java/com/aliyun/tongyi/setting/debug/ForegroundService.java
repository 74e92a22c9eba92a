/*
 * Runs as a started, unbound service that posts a foreground notification and then blocks for
 * about 80 seconds inside onStartCommand. onStartCommand builds the notification with
 * createNotification, hands it to startForeground, and only then calls handleBroadcast to sleep.
 * It returns START_STICKY, which asks the system to recreate the service if its process is killed.
 */
package com.aliyun.tongyi.setting.debug;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;

import androidx.core.app.NotificationCompat;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.kit.utils.TLogger;

public class ForegroundService extends Service {

    private static transient ISurgeon $surgeonFlag;

    /**
     * The same id names the channel created on API 26+ and the channel the builder targets; if
     * they differ, the notification has no channel to post to.
     */
    private static final String FOREGROUND_SERVICE_CHANNEL_ID = "ForegroundServiceChannel";

    private static final String FOREGROUND_SERVICE_CHANNEL_NAME = "Foreground Service Channel";

    /**
     * startForeground rejects an id of 0, so this must stay nonzero.
     */
    private static final int FOREGROUND_SERVICE_NOTIFICATION_ID = 1;

    @Override
    public IBinder onBind(Intent intent) {
        if (InstrumentAPI.support($surgeonFlag, "1402798644")) {
            return (IBinder) $surgeonFlag.surgeon$dispatch("1402798644", new Object[]{this, intent});
        }
        // Returning null means no client can bind; the service runs only when started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (InstrumentAPI.support($surgeonFlag, "-1048230864")) {
            return ((Integer) $surgeonFlag.surgeon$dispatch("-1048230864", new Object[]{this, intent, flags, startId})).intValue();
        }
        TLogger.info("DevelopModeActivity", "ANRForegroundService start");
        // startForeground has to run before the long sleep, because a service started through
        // startForegroundService must call it within a short time limit.
        startForeground(FOREGROUND_SERVICE_NOTIFICATION_ID, createNotification());
        handleBroadcast();
        TLogger.info("DevelopModeActivity", "ANRForegroundService end");
        return START_STICKY;
    }

    private Notification createNotification() {
        if (InstrumentAPI.support($surgeonFlag, "1833837547")) {
            return (Notification) $surgeonFlag.surgeon$dispatch("1833837547", new Object[]{this});
        }
        // Notification channels exist only from API 26. Creating a channel whose id already exists
        // does not add a second one, so repeated starts are harmless here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(FOREGROUND_SERVICE_CHANNEL_ID, FOREGROUND_SERVICE_CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(channel);
        }
        return new NotificationCompat.Builder(this, FOREGROUND_SERVICE_CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("Foreground Service")
                .setContentText("Service is running in the foreground")
                .build();
    }

    private void handleBroadcast() {
        if (InstrumentAPI.support($surgeonFlag, "-914762039")) {
            $surgeonFlag.surgeon$dispatch("-914762039", new Object[]{this});
            return;
        }
        // This is the same 1000 × 80 ms wait as the receiver, about 80 seconds. It runs on the
        // thread that called onStartCommand.
        for (int i = 0; i < 1000; i++) {
            SystemClock.sleep(80);
        }
    }

}
