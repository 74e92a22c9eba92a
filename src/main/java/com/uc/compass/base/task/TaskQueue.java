/*
 * Holds startup tasks until the signals they depend on have arrived, then schedules them. Signals
 * are bit flags OR-ed into one static mask, and each TaskQueue.Task carries a deps mask that is
 * executable once every one of its bits is in that mask. enqueue schedules a ready task at once or
 * parks it; onReceiveSignal adds a bit and schedules each parked task that has become ready.
 */
package com.uc.compass.base.task;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import com.uc.compass.base.CommonUtil;
import com.uc.compass.base.Log;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 用于实现对Compass启动过程中需要的资源、操作封装成任务，通过信号量（signal）控制任务的执行顺序。任务与信号量可以进行自由组合。
 */
public class TaskQueue {
    private static final String TAG = TaskQueue.class.getSimpleName();

    @IntDef(value = {Signal.NONE, Signal.U4_READY, Signal.COMPASS_INITED, Signal.PARS_UNET_READY, Signal.PARS_CACHE_INDEX_LOAD, Signal.PARS_INITED, Signal.RENDER_PROCESS_READY})
    public @interface Signal {
        // Each signal is a distinct bit (1, 2, 4, 8, 16, 32), so several can be combined with |
        // into one deps or signal value.
        int NONE = 0;
        // u4内核初始化完成
        int U4_READY = 1;

        // compass内部初始化完成
        int COMPASS_INITED = U4_READY << 1;

        // PAR SDK预加载完毕
        int PARS_UNET_READY = COMPASS_INITED << 1;

        // 获取预缓存的索引数据完毕
        int PARS_CACHE_INDEX_LOAD = PARS_UNET_READY << 1;

        // PAR CMD下发
        int PARS_INITED = PARS_CACHE_INDEX_LOAD << 1;

        // RenderMessageDelegate setBootConf子进程启动完毕
        int RENDER_PROCESS_READY = PARS_INITED << 1;
    }

    private static int signals = Signal.NONE;

    public static TaskQueue getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * True only when every bit of signal is already set; for example signal 3 with mask 1 gives 1,
     * not 3, so false.
     */
    public static boolean isExecutable(int signal) {
        return (signals & signal) == signal;
    }

    private final ArrayList<Task> queue = new ArrayList<>();
    private final Object lock = new Object();

    public void enqueue(Task task) {
        if (task == null) {
            return;
        }
        Log.d(TAG, "trace::enqueue, info=" + task.info());
        // Fast path outside the lock; the locked recheck below covers a signal landing between
        // this check and the add, because onReceiveSignal sets bits and scans the queue under the
        // same lock.
        if (task.checkAndSchedule()) {
            return;
        }

        synchronized (lock) {
            if (task.isExecutable()) {
                task.schedule();
            } else {
                queue.add(task);
            }
        }
    }

    public void onReceiveSignal(@Signal int signal) {
        Log.d(TAG, "trace::onReceiveSignal, signal=" + CommonUtil.toBinaryString(signal) +
                ", signals=" + CommonUtil.toBinaryString(signals));
        // Returns if any bit of signal is already set, so repeating a signal has no effect.
        if ((signals & signal) != 0) {
            return;
        }

        ArrayList<Task> executableTasks = new ArrayList<>();
        synchronized (lock) {
            signals = signals | signal;
            Iterator<Task> iterator = queue.iterator();
            while (iterator.hasNext()) {
                Task task = iterator.next();
                if (task.isExecutable()) {
                    executableTasks.add(task);
                    iterator.remove();
                }
            }
        }

        // Tasks are scheduled after the lock is released, so scheduling never runs while lock is
        // held.
        for (int i = 0; i < executableTasks.size(); i++) {
            Task task = executableTasks.get(i);
            if (task == null) {
                continue;
            }
            task.schedule();
        }
    }

    public static class Task extends CommonTask {
        private int deps;

        public Task(@NonNull Runnable action, int deps, String name) {
            super(name, action);
            this.deps = deps;
        }

        boolean checkAndSchedule() {
            boolean executable = isExecutable();
            Log.d(TAG, "task checkAndRun, info=" + info() + ", executable=" + executable);

            if (executable) {
                schedule();
                return true;
            }

            return false;
        }

        public String info() {
            return getName() + ":" + CommonUtil.toBinaryString(deps);
        }

        public boolean isExecutable() {
            // A deps of NONE (0) is always executable; deps 3 needs both U4_READY and
            // COMPASS_INITED in signals.
            return (deps & signals) == deps;
        }
    }

    private TaskQueue() {

    }

    /**
     * The instance is created when Holder is first loaded, that is, on the first getInstance call.
     */
    private static final class Holder {
        private static final TaskQueue INSTANCE = new TaskQueue();
    }
}
