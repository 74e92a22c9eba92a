package com.aliyun.tongyi.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.taobao.accs.utl.ALog;

/**
 * Receives the Agoo push messages that AccsInitJob names as the message receive service. Like
 * TongYiAccsService's callbacks, a message is only logged and changes no state.
 */
public class TongYiAgooService extends Service {
    private static final String TAG = "TongYiAgooService";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ALog.d(TAG, "onMessage", "intent", intent);
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
