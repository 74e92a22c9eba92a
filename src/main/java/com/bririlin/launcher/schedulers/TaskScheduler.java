package com.bririlin.launcher.schedulers;

import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;

import com.bririlin.launcher.task.IdleTask;
import com.bririlin.launcher.task.MainThreadTask;
import com.bririlin.launcher.task.StartUpTask;
import com.ucweb.common.util.thread.ThreadManager;

import java.util.ArrayDeque;
import java.util.List;

/**
 * Runs the start's tasks, each by its kind and in the order of the list: the StartUpTasks one after
 * another on the worker thread, the MainThreadTasks one after another on the main thread, and the
 * IdleTasks one at each moment the main thread falls idle.
 */
public final class TaskScheduler {
    private TaskScheduler() {
    }

    public static void schedule(List<? extends StartUpTask> tasks) {
        Handler main = new Handler(Looper.getMainLooper());
        final ArrayDeque<IdleTask> idle = new ArrayDeque<>();
        for (StartUpTask task : tasks) {
            if (task instanceof IdleTask) {
                idle.add((IdleTask) task);
            } else if (task instanceof MainThreadTask) {
                main.post(task);
            } else {
                ThreadManager.post(ThreadManager.THREAD_WORK, task);
            }
        }
        if (idle.isEmpty()) {
            return;
        }
        main.post(() -> Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                IdleTask next = idle.poll();
                if (next != null) {
                    next.run();
                }
                return !idle.isEmpty();
            }
        }));
    }
}
