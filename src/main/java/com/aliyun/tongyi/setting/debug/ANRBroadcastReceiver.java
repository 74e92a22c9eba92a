/*
 * Starts ForegroundService, then holds the thread running onReceive for about 80 seconds, far
 * longer than a broadcast receiver is expected to run. The single shared instance is built by a
 * holder class the first time getInstance touches it.
 */
package com.aliyun.tongyi.setting.debug;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.kit.utils.TLogger;

public class ANRBroadcastReceiver extends BroadcastReceiver {

    private static transient ISurgeon $surgeonFlag;

    public static final String ANDROID_INTENT_ACTION_ANR_BROADCAST = "android.intent.action.anr_broadcast";

    /**
     * The JVM initializes this nested class only once, on first access, so INSTANCE is created
     * lazily and exactly once without explicit locking.
     */
    private static class InstanceHolder {
        private static final ANRBroadcastReceiver INSTANCE = new ANRBroadcastReceiver();
    }

    private ANRBroadcastReceiver() {
    }

    public static ANRBroadcastReceiver getInstance() {
        // When InstrumentAPI reports support for this key, the call is handed to $surgeonFlag and
        // its result is returned in place of the holder instance.
        if (InstrumentAPI.support($surgeonFlag, "2128909093")) {
            return (ANRBroadcastReceiver) $surgeonFlag.surgeon$dispatch("2128909093", new Object[0]);
        }
        return InstanceHolder.INSTANCE;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (InstrumentAPI.support($surgeonFlag, "-323152798")) {
            $surgeonFlag.surgeon$dispatch("-323152798", new Object[]{this, context, intent});
            return;
        }
        TLogger.info("DevelopModeActivity", "ANRBroadcastReceiver, onReceiveStart");
        Intent serviceIntent = new Intent(context, ForegroundService.class);
        // startForegroundService exists only from API 26 (O), so older releases fall back to plain
        // startService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(serviceIntent);
        } else {
            context.startService(serviceIntent);
        }
        // The 1000 sleeps of 80 ms add up to 80,000 ms, about 80 seconds. SystemClock.sleep
        // ignores interrupts, so nothing cuts the wait short.
        for (int i = 0; i < 1000; i++) {
            SystemClock.sleep(80);
        }
        TLogger.info("DevelopModeActivity", "ANRBroadcastReceiver, onReceiveEnd");
    }

}
