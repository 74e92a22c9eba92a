/*
 * Measures how long the process stays in the background, in uptime milliseconds, and hands each
 * finished span to CloudDriveStats.f as an "alive_duration" event. Going to the background starts
 * a measurement and passes this listener to AliveTimer.d().c. Each onAliveTiming tick adds the
 * elapsed time and passes the running total to CloudDriveSpUtils.t. Returning to the foreground,
 * onStop or onDestroy ends the measurement through stopTiming. onStateChanged, onStop and
 * onDestroy return at once while enabled is false.
 */
package com.alrivik.feature.clouddrive.backup.keepalive;

import android.os.SystemClock;

import com.alrivik.config.RuntimeSettings;
import com.alrivik.feature.clouddrive.CloudDriveStats;
import com.alrivik.feature.clouddrive.backup.CDBackupUtils;
import com.alrivik.feature.clouddrive.model.CloudDriveSpUtils;

import java.util.HashMap;

public class BackAliveCalculator implements AliveTimer.AliveTimingListener {
    private static final String TAG = "CLOUD_DRIVE_BackAliveCalculator";
    /**
     * Type codes sent with the report: 0 when the app comes back to the foreground, 1 from onStop,
     * 2 from onDestroy.
     */
    private static final int TYPE_CREATE = 0;
    private static final int TYPE_BACKGROUND = 1;
    private static final int TYPE_STOP = 2;
    private static final String KEY_DURATION = "background_keepalive_duration";
    private boolean enabled = false;
    /**
     * Milliseconds of background time counted so far, or -1 while nothing is measured; stopTiming
     * only reports and resets when it is above zero.
     */
    private long duration = -1;
    /**
     * Uptime at which duration was last advanced, or -1 when idle; onAliveTiming skips its update
     * while it is negative.
     */
    private long lastUptime = -1;

    public static BackAliveCalculator getInstance() {
        return SingletonHolder.getInstance();
    }

    public void onStart() {
    }

    public void onStateChanged() {
        if (!enabled) return;
        if (RuntimeSettings.sIsForeground) {
            updateDuration();
            stopTiming(TYPE_CREATE);
        } else {
            startTiming();
        }
    }


    public void onDestroy() {
        if (!enabled) return;
        // No updateDuration here, so the report only covers time up to the most recent tick.
        stopTiming(TYPE_STOP);
    }

    public void onStop() {
        if (!enabled) return;
        updateDuration();
        stopTiming(TYPE_BACKGROUND);
    }

    /**
     * Adds the time since lastUptime, then moves lastUptime forward so that ticks and the final
     * stop never count a span twice: start at 10000, tick at 18000 gives 8000, foreground at 25000
     * adds 7000 for 15000.
     */
    private void updateDuration() {
        // uptimeMillis stops while the device is in deep sleep, so that time is not counted.
        long uptime = SystemClock.uptimeMillis();
        final long timing = uptime - lastUptime;
        lastUptime = uptime;
        duration += timing;
    }

    @Override
    public void onAliveTiming() {
        // Ticks that arrive after the app is back in the foreground are ignored; the foreground
        // branch of onStateChanged makes the final update.
        if (RuntimeSettings.sIsForeground) return;
        if (lastUptime >= 0) {
            updateDuration();
             CloudDriveSpUtils.t(KEY_DURATION, duration);
        }
    }


    private BackAliveCalculator() {
    }

    private static class SingletonHolder {
        private static final BackAliveCalculator INSTANCE = new BackAliveCalculator();

        static BackAliveCalculator getInstance() {
            return INSTANCE;
        }
    }

    private void stopTiming(int type) {
        // Called before the duration check, so it runs even when nothing is reported.
        AliveTimer.d().h(this);
        if (duration > 0) {
            reportDuration(duration, type);
            // Returns to the idle values and passes -1L under the same key in place of the last
            // running total.
            duration = -1;
            lastUptime = -1;
            CloudDriveSpUtils.t(KEY_DURATION, -1L);
        }
    }

    private void startTiming() {
        duration = 0;
        lastUptime = SystemClock.uptimeMillis();
        AliveTimer.d().c(this);
    }

    private void reportDuration(long duration, int type) {
        HashMap<String, String> map = new HashMap<>();
        map.put("ev_ac", "clouddrive_background_perf");
        map.put("duration", String.valueOf(duration));
        map.put("type", String.valueOf(type));
        map.put("background_enable", CDBackupUtils.a("IMAGE") ? "1" : "0");
        map.put("ignore_battery", CDBackupUtils.m() ? "1" : "0");
        CloudDriveStats.f("alive_duration", null, map);

    }
}
