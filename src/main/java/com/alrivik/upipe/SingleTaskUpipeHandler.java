/*
 * Runs frame-detection jobs one at a time against a model graph loaded through StreamProcessor.
 * submit queues a PendingUpipeTask and posts processNext to the work thread, which starts the
 * oldest job when none is running. runTask loads the model if needed, stores the job's callback in
 * detectCallback and feeds the params to the processor, recording the timestamp it returns. The
 * job ends when a matching output, an error or a timeout reaches deliverResult; that hands the
 * Result over once, and finishTask starts the next job. When the queue empties, the processor is
 * closed after the configured delay unless a new job arrives first.
 */
package com.alrivik.upipe;

import android.util.Log;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.upipe.processor.IProcessor;
import com.alrivik.upipe.processor.StreamProcessor;
import com.alrivik.brivanix.MNN.download.entry.DownloadData;
import com.alrivik.brivanix.MNN.download.manager.MNNDownloadManager;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.thread.ThreadManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 针对仅能同时运行一个抽帧任务的封装
 * @param <T> 模型结果的类型
 */
public class SingleTaskUpipeHandler<T> {
    /**
     * Works the same as in SingleTaskHandler: when InstrumentAPI.support accepts it for a method's
     * id, the call is forwarded to it and the body is skipped.
     */
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(764711245);
    }

    /**
     * 结果封装，value 可能为空
     * @param <T>
     */
    public static class Result<T> {
        long timestamp = 0;
        public T value;

        static {
            ReportUtil.addClassCallTime(1730206570);
        }

        public Result(T value) {
            this.value = value;
        }
    }


    private static class PendingUpipeTask<T> {
        final HashMap<String, Object> params;
        final ValueCallback<Result<T>> callback;

        static {
            ReportUtil.addClassCallTime(76133075);
        }

        public PendingUpipeTask(@NonNull HashMap<String, Object> params, @NonNull ValueCallback<Result<T>> callback) {
            this.params = params;
            this.callback = callback;
        }
    }

    private volatile boolean initialized = false;
    private IProcessor<Map<String, Object>> processor;

    /**
     * Timestamp of the frame the running job is waiting for, or -1 when none is set. Incoming
     * results are compared with it only when it is positive.
     */
    private long taskTimestamp = -1;

    private final List<PendingUpipeTask<T>> tasks = new ArrayList<>();
    private final Runnable releaseTask = this::release;
    private final String tag;
    private final String modelName;
    private final String modelKey;
    private final Class<T> resultType;
    private final long timeout;

    /**
     * 单任务参数处理
     * @param modelName 模型
     * @param tag log 中使用的 tag
     * @param modelKey 模型结果的 key
     * @param resultType 模型结果的类型，用于 upipe 中正确解析
     * @param timeout 任务全部结束后延迟释放模型的时间，为 0 时使用默认值
     */
    public SingleTaskUpipeHandler(String modelName, String tag, String modelKey, Class<T> resultType, long timeout) {
        this.modelName = modelName;
        this.tag = tag;
        this.modelKey = modelKey;
        this.resultType = resultType;
        // 0 selects a default of 15000 ms before the model is released.
        this.timeout = timeout == 0 ? 15 * 1000L : timeout;
    }

    private void enqueue(HashMap<String, Object> params, ValueCallback<Result<T>> callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, params, callback});
            return;
        }
        synchronized (tasks) {
            tasks.add(new PendingUpipeTask<>(params, callback));
        }
        scheduleNext();
    }

    /**
     * Every path ends the job: either deliverResult(null) answers it here, or taskTimestamp is set
     * and the answer arrives later through onDetectResult or onStateChanged.
     */
    private synchronized void runTask(HashMap<String, Object> adaptedIntent, ValueCallback<Result<T>> taskCallback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, adaptedIntent, taskCallback});
            return;
        }
        // Without model info, processor stays null, so the check below answers the job with null,
        // and the next job tries loading again.
        initModel();

        // Set before the checks so that the early deliverResult(null) calls also reach this job.
        detectCallback = taskCallback;
        new StringBuilder().append("set detect callback ").append(detectCallback);
        if (processor == null || adaptedIntent == null || adaptedIntent.size() == 0) {
            deliverResult(null);
            return;
        }

        // processTs returns the timestamp under which this input's output will be reported. A
        // value of 0 or less means no result will follow, so the job ends with null.
        long timestamp = processor.processTs(adaptedIntent);
        taskTimestamp = -1;
        String.format(Locale.CHINA, "detect input %s ", adaptedIntent);
        if (timestamp <= 0) {
            deliverResult(null);
            return;
        }
        taskTimestamp = timestamp;
    }

    private void initModel() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this});
            return;
        }
        if (initialized) {
            return;
        }
        long startTs = System.currentTimeMillis();
        DownloadData.ModelInfo modelInfo = MNNDownloadManager.getInstance().getModelInfo(modelName, true);
        if (modelInfo != null) {
            // Outputs under modelKey, parsed as resultType, go to onDetectResult, and state
            // changes go to onStateChanged. initialized becomes true only after this chain
            // returns.
            processor = new StreamProcessor(ContextManager.getApplicationContext())
                .loadGraph(modelInfo.save_path, modelInfo.fileName)
                .addOutputStream(modelKey, (result, timestamp) -> onDetectResult(result, timestamp), resultType)
                .setStateListener(state -> onStateChanged(state))
                .setTimeout(2000L)
                .start();
            initialized = true;
            new StringBuilder().append("(use time) init recognize model ").append(System.currentTimeMillis() - startTs);
        }
    }

    private synchronized void onDetectResult(Object result, long timestamp) {
        // Results come on the main thread and runTask runs on the work thread. Both hold this
        // lock, so no result is checked while runTask has set the new callback but not yet the
        // new frame.
        long currentTs = taskTimestamp;
        // Example: the job waits on frame 200 and a late output for frame 150 arrives. It is
        // logged and dropped, and the callback stays in place for frame 200. While taskTimestamp
        // is -1, any output passes.
        if (currentTs > 0 && currentTs != timestamp) {
            Log.e(tag, "detect task has timeout "+ taskTimestamp + " "+timestamp);
            return;
        }
        new StringBuilder().append("detect task finish ").append(taskTimestamp).append(" ").append(timestamp);
        deliverResult((T) result);
    }

    private void onStateChanged(IProcessor.STATE state) {
        // An error or timeout answers the waiting job with a null value; other states are ignored.
        if (state == IProcessor.STATE.ERROR) {
            deliverResult(null);
        } else if (state == IProcessor.STATE.TIMEOUT) {
            deliverResult(null);
            Log.e(tag, "detect timeout " + taskTimestamp);
        }
    }

    /**
     * Callback of the job in flight, set by runTask and cleared by deliverResult. Whichever of
     * result, error or timeout arrives first answers the job, and later ones find it null.
     */
    private ValueCallback<Result<T>> detectCallback;

    private void finishTask(long startTs, Result result) {
        currentTask.callback.onReceiveValue(result);
        currentTask = null;
        new StringBuilder().append("detect use time ").append(System.currentTimeMillis() - startTs);
        scheduleNext();
    }

    private void deliverResult(T result) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, result});
            return;
        }
        new StringBuilder().append("detect callback : ").append(detectCallback).append(" - ").append(result);
        // The field is read into a local and cleared before the call, so a second delivery for the
        // same job returns early.
        ValueCallback<Result<T>> callback = detectCallback;
        if (callback == null) {
            return;
        }
        detectCallback = null;
        callback.onReceiveValue(new Result<>(result));
        new StringBuilder().append("clear detect callback ").append(detectCallback);
    }

    private void scheduleNext() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        // Queue passes and the delayed release are both posted to ThreadManager's work thread.
        ThreadManager.post(ThreadManager.THREAD_WORK, this::processNext);
    }

    /**
     * Non-null while a job is running. Only finishTask clears it, so the next job starts once the
     * current one has been answered.
     */
    private volatile PendingUpipeTask<T> currentTask;

    private void processNext() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        synchronized (tasks) {
            if (tasks.size() == 0) {
                String.format(Locale.CHINA, "finish all running task, count (%ss) to release ", timeout);
                // With nothing waiting, release is posted after timeout. A job that arrives sooner
                // removes it below, so the model stays loaded between jobs that come close
                // together.
                ThreadManager.postDelayed(ThreadManager.THREAD_WORK, releaseTask, timeout);
                return;
            }
            ThreadManager.removeRunnable(releaseTask);
            if (currentTask != null) {
                return;
            }

            currentTask = tasks.remove(0);
        }
        long startTs = System.currentTimeMillis();
        // startTs is captured so that finishTask measures this job's own duration.
        runTask(currentTask.params, (Result<T> result) -> {
            finishTask(startTs, result);
        });
    }

    public void submit(HashMap<String, Object> params, ValueCallback<Result<T>> callback) {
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
        // initialized is cleared even without a processor, so the next job loads the model again.
        // Closing also resets taskTimestamp, so no old frame is waited on.
        initialized = false;
        if (processor != null) {
            taskTimestamp = -1;
            ThreadManager.removeRunnable(releaseTask);
            processor.close();
            processor = null;
        }
    }
}
