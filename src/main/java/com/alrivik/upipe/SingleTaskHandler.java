/*
 * Runs jobs through an ICoreHandler one at a time, in the order they were submitted. submit adds a
 * PendingTask to the locked list and posts processNext to a background thread. processNext takes
 * the head only when no job is running. runTask initializes the core if needed and hands it the
 * params. The core's answer goes through deliverResult and finishTask, which pass the Result to
 * the submitter, clear currentTask and schedule the next pass. When the list is empty, a delayed
 * release frees the core; a new job cancels that release, and the core is initialized again on its
 * next use.
 */
package com.alrivik.upipe;

import android.webkit.ValueCallback;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.ucweb.common.util.thread.ThreadManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 针对仅能同时跑一个任务的数据识别单元封装
 */
public class SingleTaskHandler<T> {
    /**
     * Read at the start of most methods. When InstrumentAPI.support accepts it for the method's
     * id, the receiver and arguments are forwarded to it and the method's own body is skipped.
     */
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(35275834);
    }

    public static class Result<T> {
        public final T value;

        static {
            ReportUtil.addClassCallTime(490988143);
        }

        public Result(T value) {
            this.value = value;
        }
    }

    /**
     * init returns true when the core is ready. The queue only moves on after handle has called
     * its callback, and release frees what init set up.
     */
    public interface ICoreHandler<T> {
        boolean init();

        void handle(Map<String, Object> input, ValueCallback<T> result);

        void release();
    }

    private static class PendingTask<T> {
        final Map<String, Object> params;
        final ValueCallback<Result<T>> callback;

        static {
            ReportUtil.addClassCallTime(1229444105);
        }

        public PendingTask(@NonNull Map<String, Object> params, @NonNull ValueCallback<Result<T>> callback) {
            this.params = params;
            this.callback = callback;
        }
    }

    private final ICoreHandler<T> coreHandler;
    private final String name;
    private final long releaseDelay;

    private volatile boolean initialized = false;
    /**
     * Non-null from the moment processNext takes a job until finishTask runs. While it is set, no
     * other pass can start a job.
     */
    private volatile PendingTask<T> currentTask;
    private final List<PendingTask<T>> tasks = new ArrayList<>();
    /**
     * Kept as one instance so that removeRunnable cancels exactly what postDelayed queued.
     */
    private final Runnable releaseTask = this::release;

    public SingleTaskHandler(ICoreHandler<T> coreHandler, String name, long releaseDelay) {
        this.coreHandler = coreHandler;
        this.name = name;
        // A delay of 0 selects the default of 15000 ms.
        this.releaseDelay = releaseDelay == 0 ? 15 * 1000L : releaseDelay;
    }

    private void enqueue(Map<String, Object> params, ValueCallback<Result<T>> callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, params, callback});
            return;
        }
        synchronized (tasks) {
            tasks.add(new PendingTask<>(params, callback));
        }
        // Each enqueue schedules a pass. If a job is already running, that pass returns, and the
        // job's own finishTask schedules the next pass.
        scheduleNext();
    }

    private void runTask(Map<String, Object> adaptedIntent, ValueCallback<Result<T>> taskCallback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, adaptedIntent, taskCallback});
            return;
        }
        initCore();

        // If init returned false or threw, the job is answered at once with a null value, and
        // initialization is tried again on the next job.
        if (!initialized) {
            taskCallback.onReceiveValue(new Result<>(null));
            return;
        }
        String.format(Locale.CHINA, "detect input %s ", adaptedIntent);
        try {
            // The core may answer on any thread; finishTask and the submitter's callback then run
            // on that thread.
            coreHandler.handle(adaptedIntent, value -> {
                deliverResult(taskCallback, value);
            });
        } catch (Exception ex) {
            taskCallback.onReceiveValue(null);
        }
    }

    private void initCore() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this});
            return;
        }
        if (initialized) {
            return;
        }
        try {
            initialized = coreHandler.init();
        } catch (Exception ex) {
            initialized = false;
        }
    }

    private void deliverResult(ValueCallback callback, Object result) {
        new StringBuilder().append("detect callback :  - ").append(result);
        callback.onReceiveValue(new Result<>(result));
    }

    /**
     * Runs once per answered job. currentTask must be cleared before scheduleNext, or the next
     * pass would see a running job and return.
     */
    private void finishTask(long startTs, Result result) {
        currentTask.callback.onReceiveValue(result);
        currentTask = null;
        new StringBuilder().append("detect use time ").append(System.currentTimeMillis() - startTs);
        scheduleNext();
    }

    private void scheduleNext() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        ThreadManager.execute(this::processNext);
    }

    private void processNext() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        synchronized (tasks) {
            // With nothing waiting, release is posted after releaseDelay. A job that arrives
            // sooner removes it below, so the core stays loaded between jobs that come close
            // together.
            if (tasks.size() == 0) {
                String.format(Locale.CHINA, "finish all running task, count (%ss) to release ", releaseDelay);
                ThreadManager.postDelayed(1, releaseTask, releaseDelay);
                return;
            }
            ThreadManager.removeRunnable(releaseTask);
            if (currentTask != null) {
                return;
            }

            // The busy check and the removal happen under the same lock, so two passes cannot both
            // start a job.
            currentTask = tasks.remove(0);
        }
        long startTs = System.currentTimeMillis();
        runTask(currentTask.params, result -> {
            finishTask(startTs, result);
        });
    }

    public void clearTasks() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        synchronized (tasks) {
            // Only waiting jobs are dropped; a running job still finishes and its callback still
            // fires.
            tasks.clear();
        }
    }

    public void submit(Map<String, Object> params, ValueCallback<Result<T>> callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, params, callback});
            return;
        }
        enqueue(params, callback);
    }

    public void release() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this});
            return;
        }
        // The flag makes a repeated release do nothing. Removing releaseTask stops a still-pending
        // delayed release from running later.
        if (initialized) {
            initialized = false;
            ThreadManager.removeRunnable(releaseTask);
            coreHandler.release();
        }
    }
}
