package com.ali.alihadeviceevaluator.old;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * The hardware facts the old scores read: core count and screen size and density, collected from
 * an activity's display; a task waiting for them runs once they are there.
 */
public class HardWareInfo {
    public int cpuCount;
    public int screenWidth;
    public int screenHeight;
    public float density;
    /** Set once collect has read the display; null before. */
    public DisplayMetrics collectedInfo;
    public Runnable pendingTask;

    public void collect(Activity activity) {
        cpuCount = Runtime.getRuntime().availableProcessors();
        if (activity == null) {
            return;
        }
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        density = metrics.density;
        collectedInfo = metrics;
    }

    public void runPendingTask() {
        Runnable task = pendingTask;
        pendingTask = null;
        if (task != null) {
            task.run();
        }
    }
}
