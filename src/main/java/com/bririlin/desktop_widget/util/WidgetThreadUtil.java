/*
 * Gives widget code two places to run Runnables: the main thread, through a Handler on the main
 * looper, and one background HandlerThread whose Handler runs work in posting order. Both handlers
 * are static and shared by all callers. Null tasks are ignored, and non-positive delays become
 * plain posts.
 */
package com.bririlin.desktop_widget.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class WidgetThreadUtil {
    // Hotpatch hook; when set, calls are dispatched through it instead of the local code.
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(341490730);
    }

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * A single thread, so work tasks run one at a time in the order they were posted.
     */
    private static final HandlerThread workThread = new HandlerThread("SingleAppWidgetThread");

    static {
        // Must run before workHandler is built, since getLooper returns null for a thread that has
        // not started.
        workThread.start();
    }

    private static final Handler workHandler = new Handler(workThread.getLooper());

    public static void postToMain(Runnable task) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{task});
        } else if (task != null) {
            mainHandler.post(task);
        }
    }

    public static void postToMainDelayed(Runnable task, long delay) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{task, delay});
        } else if (task != null) {
            if (delay <= 0) {
                mainHandler.post(task);
            } else {
                mainHandler.postDelayed(task, delay);
            }
        }
    }

    public static void postToWork(Runnable task) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{task});
        } else if (task != null) {
            workHandler.post(task);
        }
    }

    public static void postToWorkDelayed(Runnable task, long delay) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{task, delay});
        } else if (task != null) {
            if (delay <= 0) {
                workHandler.post(task);
            } else {
                workHandler.postDelayed(task, delay);
            }
        }
    }

    /**
     * Removes pending callbacks of this Runnable only from the main handler's queue, not from the
     * work queue.
     */
    public static void removeFromMain(Runnable task) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{task});
        } else if (task != null) {
            mainHandler.removeCallbacks(task);
        }
    }

    /**
     * Runs inline only when the caller is already on the main thread and there is no delay.
     * Otherwise the task is queued, so a call from another thread with delay 0 still runs later on
     * the main thread.
     */
    public static void runOrPostToMainDelayed(Runnable runnable, long delay) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{runnable, delay});
        } else if (runnable == null) {
        } else {
            // Compares thread ids to tell whether the caller is on the main looper's thread.
            if (Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId()) {
                if (delay <= 0) {
                    runnable.run();
                } else {
                    mainHandler.postDelayed(runnable, delay);
                }
            } else {
                mainHandler.postDelayed(runnable, delay);
            }
        }
    }
}
