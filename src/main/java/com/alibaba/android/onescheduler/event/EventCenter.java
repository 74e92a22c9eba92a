/*
 * Fans task lifecycle events out to observers through one process-wide instance: each notify
 * method calls the task's own TaskTracker first, if it has one, and then every globally registered
 * TaskTracker. Events that arrive as a FutureTask are mapped back to a OneCommonTask through the
 * ITaskTools given to setTaskTools, so setTaskTools must be called before those events or they are
 * dropped after a debug penalty. Trackers and exception handlers are kept in copy-on-write sets,
 * so registering during a notification is allowed and adding the same object twice has no effect.
 */
package com.alibaba.android.onescheduler.event;

import androidx.annotation.NonNull;

import com.alibaba.android.onescheduler.OneCommonTask;
import com.alibaba.android.onescheduler.OneSchedulerExceptionHandler;
import com.alibaba.android.onescheduler.TaskTracker;
import com.alibaba.android.onescheduler.TaskType;
import com.alibaba.android.onescheduler.group.ITaskTools;
import com.alibaba.android.onescheduler.task.InnerOneTask;
import com.alibaba.android.onescheduler.utils.OneSchedulerPenalty;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.FutureTask;

/**
 * Task 事件响应器，用于通知接口
 */
public class EventCenter {
    /**
     * Optional single listener for finish events; it is given the raw FutureTask, not the
     * converted task, and each setOnTaskFinishedListener call replaces the previous listener.
     */
    private OnTaskFinishedListener mOnTaskFinishedListener;

    /**
     * Maps a FutureTask to its OneCommonTask and supplies task names per TaskType; it is null
     * until setTaskTools is called.
     */
    private ITaskTools mTaskTools;

    @NonNull
    private CopyOnWriteArraySet<TaskTracker> mTaskTrackerSet = new CopyOnWriteArraySet<>();

    @NonNull
    private CopyOnWriteArraySet<OneSchedulerExceptionHandler> mExceptionHandlerSet = new CopyOnWriteArraySet<>();

    static {
        ReportUtil.addClassCallTime(1254757375);
    }

    @NonNull
    public static EventCenter getInstance() {
        // The instance is created when EventCenterHolder is first loaded, which the JVM does once
        // and thread-safely.
        return EventCenterHolder.instance;
    }

    public void notifyTaskOnCanceled(@NonNull OneCommonTask task) {
        if (task == null) return;
        // The cast requires every OneCommonTask passed here to be an InnerOneTask; any other
        // implementation throws ClassCastException.
        TaskTracker tracker = ((InnerOneTask) task).getTaskTracker();
        if (tracker != null) {
            tracker.onCanceled(task);
        }
        for (TaskTracker trackerEntry : mTaskTrackerSet) {
            trackerEntry.onCanceled(task);
        }
    }

    public void notifyTaskOnExecute(@NonNull FutureTask task) {
        // Reading the field into a local keeps a concurrent setTaskTools from swapping it between
        // the null check and convert.
        ITaskTools taskTools = mTaskTools;
        if (taskTools == null) {
            OneSchedulerPenalty.penaltyDeathDebug("TaskTools is null");
            return;
        }
        OneCommonTask oneTask = taskTools.convert(task);
        // A FutureTask that the converter cannot map yields null, and no tracker is told.
        if (oneTask == null) return;
        TaskTracker tracker = ((InnerOneTask) oneTask).getTaskTracker();
        if (tracker != null) {
            tracker.onExecute(oneTask);
        }
        for (TaskTracker trackerEntry : mTaskTrackerSet) {
            trackerEntry.onExecute(oneTask);
        }
    }

    public void notifyTaskOnFinished(@NonNull FutureTask task) {
        ITaskTools taskTools = mTaskTools;
        if (taskTools == null) {
            OneSchedulerPenalty.penaltyDeathDebug("TaskTools is null");
            return;
        }
        OneCommonTask oneTask = taskTools.convert(task);
        if (oneTask == null) return;
        // Finish events go in this order: the listener first, then the task's own tracker, then
        // the global trackers.
        OnTaskFinishedListener listener = mOnTaskFinishedListener;
        if (listener != null) {
            listener.onFinished(task);
        }
        TaskTracker tracker = ((InnerOneTask) oneTask).getTaskTracker();
        if (tracker != null) {
            tracker.onFinished(oneTask);
        }
        for (TaskTracker trackerEntry : mTaskTrackerSet) {
            trackerEntry.onFinished(oneTask);
        }
    }

    public void notifyTaskOnSchedule(@NonNull FutureTask task) {
        ITaskTools taskTools = mTaskTools;
        if (taskTools == null) {
            OneSchedulerPenalty.penaltyDeathDebug("TaskTools is null");
            return;
        }
        OneCommonTask oneTask = taskTools.convert(task);
        if (oneTask == null) return;
        TaskTracker tracker = ((InnerOneTask) oneTask).getTaskTracker();
        if (tracker != null) {
            tracker.onSchedule(oneTask);
        }
        for (TaskTracker trackerEntry : mTaskTrackerSet) {
            trackerEntry.onSchedule(oneTask);
        }
    }

    public void notifyTaskOnStart(@NonNull OneCommonTask task) {
        if (task == null) return;
        TaskTracker tracker = ((InnerOneTask)task).getTaskTracker();
        if (tracker != null) {
            tracker.onStart(task);
        }
        for (TaskTracker trackerEntry : mTaskTrackerSet) {
            trackerEntry.onStart(task);
        }
    }

    public void notifyThreadPoolFull(@NonNull TaskType taskType, int max) {
        if (mTaskTools == null) {
            OneSchedulerPenalty.penaltyDeathDebug("TaskTools is null");
            return;
        }
        // Each handler receives the pool type, its limit and the task names ITaskTools reports for
        // that type; with no handlers registered, nothing is reported.
        for (OneSchedulerExceptionHandler handler : mExceptionHandlerSet) {
            handler.onThreadPoolFull(taskType, max, mTaskTools.getTaskNames(taskType));
        }
    }

    public void registerExceptionHandler(@NonNull OneSchedulerExceptionHandler handler) {
        mExceptionHandlerSet.add(handler);
    }

    public void registerTaskTracker(@NonNull TaskTracker taskTracker) {
        mTaskTrackerSet.add(taskTracker);
    }

    public void setOnTaskFinishedListener(OnTaskFinishedListener listener) {
        mOnTaskFinishedListener = listener;
    }

    public void setTaskTools(ITaskTools taskTools) {
        mTaskTools = taskTools;
    }

    public void unregisterExceptionHandler(@NonNull OneSchedulerExceptionHandler handler) {
        mExceptionHandlerSet.remove(handler);
    }

    public void unregisterTaskTracker(@NonNull TaskTracker taskTracker) {
        mTaskTrackerSet.remove(taskTracker);
    }

    /**
     * The constructor is private, so getInstance is the only way to obtain an EventCenter.
     */
    private EventCenter() {
    }

    private static class EventCenterHolder {
        private static final EventCenter instance;

        static {
            ReportUtil.addClassCallTime(1480754841);
            instance = new EventCenter();
        }
    }
}
