// Stand-in for the Compass web container SDK's TaskRunner (com.uc.compass.base.task), absent from the
// first commit: the SDK's public face of its threads. Work tasks go to the package's ThreadManager
// pool, "global" tasks to its resident thread, UI tasks to the main looper.
package com.uc.compass.base.task;

import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;

import java.util.concurrent.TimeUnit;

public final class TaskRunner {
    private TaskRunner() {
    }

    public static void postTask(Runnable task) {
        ThreadManager.execute(task);
    }

    public static void postDelayedTask(Runnable task, long delayMillis) {
        ThreadManager.schedule(task, delayMillis);
    }

    public static void scheduleWithFixedDelay(Runnable task, long delay, long period, TimeUnit unit) {
        ThreadManager.scheduleWithFixedDelay(task, delay, period, unit);
    }

    public static Handler getGlobalHandler() {
        return ThreadManager.getResidentThreadHandler();
    }

    public static void postGlobal(Runnable task) {
        ThreadManager.executeInResidentThread(task);
    }

    public static boolean isRunningInUIThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void postUITask(Runnable task) {
        ThreadManager.getUiThreadHandler().post(task);
    }

    public static void postUIDelayedTask(Runnable task, long delayMillis) {
        ThreadManager.getUiThreadHandler().postDelayed(task, delayMillis);
    }

    public static void removeUICallbacks(Runnable task) {
        ThreadManager.getUiThreadHandler().removeCallbacks(task);
    }

    /** Runs the task at once on the UI thread, else posts it there. */
    public static void runOnUiThread(Runnable task) {
        if (isRunningInUIThread()) {
            task.run();
        } else {
            postUITask(task);
        }
    }

    public static void addUIIdleHandler(MessageQueue.IdleHandler handler) {
        Looper.getMainLooper().getQueue().addIdleHandler(handler);
    }

    public static void removeUIIdleHandler(MessageQueue.IdleHandler handler) {
        Looper.getMainLooper().getQueue().removeIdleHandler(handler);
    }
}
