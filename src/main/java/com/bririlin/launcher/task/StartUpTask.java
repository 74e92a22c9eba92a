package com.bririlin.launcher.task;

import android.os.SystemClock;
import android.util.Log;

/**
 * One job of the start: made with its id (its place in the start's list) and name, run once by the
 * scheduler through run(). A StartUpTask runs on the start's worker thread, in the list's order;
 * a MainThreadTask on the main thread; an IdleTask on the main thread once it has nothing else to do.
 */
public abstract class StartUpTask implements Runnable {
    private static final String TAG = "StartUpTask";

    private final int mTaskId;
    private final String mName;
    private volatile boolean mDone;
    private volatile long mCostMillis;

    public StartUpTask(int taskId, String name) {
        mTaskId = taskId;
        mName = name;
    }

    public abstract Void execute();

    public int getTaskId() {
        return mTaskId;
    }

    public String getName() {
        return mName;
    }

    public boolean isDone() {
        return mDone;
    }

    public long getCostMillis() {
        return mCostMillis;
    }

    /** Runs execute once; a failure is logged, and the start goes on with the next task. */
    @Override
    public final void run() {
        if (mDone) {
            return;
        }
        long start = SystemClock.uptimeMillis();
        try {
            execute();
        } catch (RuntimeException e) {
            Log.e(TAG, "start-up task " + mName + " failed", e);
        } finally {
            mCostMillis = SystemClock.uptimeMillis() - start;
            mDone = true;
        }
    }
}
