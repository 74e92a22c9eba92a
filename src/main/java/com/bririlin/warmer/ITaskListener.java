/*
 * Receives state changes of preheat tasks, with each notification carrying that task's info.
 */
package com.bririlin.warmer;

import com.bririlin.warmer.preheat.ITask;

public interface ITaskListener {

    void onComplete(ITask.ITaskInfo taskInfo);

    void onLock(ITask.ITaskInfo taskInfo);

    void onReset(ITask.ITaskInfo taskInfo);

    void onStart(ITask.ITaskInfo taskInfo);

    void onStop(ITask.ITaskInfo taskInfo);
}
