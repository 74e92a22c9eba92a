package com.bririlin.warmer.preheat;

import com.bririlin.warmer.IWarmerContainer;
import com.bririlin.warmer.Priority;
import com.bririlin.warmer.WarmerOptions;

public interface ITask extends Cloneable {

    /**
     * get task info
     */
    ITaskInfo getTaskInfo();

    /**
     * get warmer container
     */
    IWarmerContainer getWarmerContainer();

    /**
     * get task is running
     */
    boolean isRunning();

    /**
     * start task
     */
    void onStart();

    /**
     * task completed
     */
    void onComplete();

    /**
     * task stop
     */
    void onStop();

    /**
     * lock task
     */
    void onLock();

    /**
     * reset task for preheating
     */
    void onReset();

    /**
     * task discard
     */
    void onDiscarded();

    /**
     * Copies the task so the same page can be preheated again; PreheatTask gives the copy a fresh
     * task id.
     */
    ITask clone();

    /**
     * Read-only view of a task; getLoopCount is the number of times onStart has been called.
     */
    interface ITaskInfo {
        String getTaskId();

        WarmerOptions getOption();

        String getPageName();

        Priority getPriority();

        TaskState getState();

        boolean isPreheated();

        int getLoopCount();
    }
}
