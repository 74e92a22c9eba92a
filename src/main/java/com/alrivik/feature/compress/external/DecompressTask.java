/*
 * Runs one extraction on an IDecompressEngine and relays the engine's callbacks to an
 * IDecompressTaskListener, tagging each with the task id. setEngine must come before setListener,
 * because setListener registers this task as the engine's listener. run calls extract on whatever
 * thread runs the task. Every callback is re-posted through ThreadManager.post with argument 2
 * before it reaches the listener.
 */
package com.alrivik.feature.compress.external;

import com.uc.util.base.assistant.UCAssert;
import com.uc.util.base.thread.ThreadManager;

import java.util.Arrays;
import java.util.List;

public class DecompressTask implements Runnable, IDecompressListener {
    private int taskId;
    private IDecompressEngine engine;
    private IDecompressTaskListener listener;
    private DecompressParameters parameters;
    /**
     * The percentages that can be reported; lastProgress stores an index into this list, not a
     * percent.
     */
    private List<Integer> progressSteps = Arrays.asList(10, 20, 30, 40, 50, 60, 70, 80, 90, 100);
    private int lastProgress = -1;

    public IDecompressTaskListener getListener() {
        return listener;
    }

    public DecompressParameters getParameters() {
        return parameters;
    }

    public int getId() {
        return taskId;
    }

    public void setEngine(IDecompressEngine decompressEngine){
        UCAssert.mustOk(decompressEngine != null);
        engine = decompressEngine;
    }

    public void setTaskId(int id) {
        taskId = id;
    }

    public void setListener(IDecompressTaskListener listener) {
        UCAssert.mustOk(listener != null);
        this.listener = listener;
        engine.setListener(this);
    }

    public void setParameters(DecompressParameters params) {
        parameters = params;
    }

    public void stop() {
        engine.stop();
    }

    @Override
    public void run() {
        // Resetting lets a rerun report its steps again instead of skipping the one it last
        // reached.
        lastProgress = -1;
        engine.extract(parameters);
    }

    @Override
    public void onComplete(final List<String> dir, final int pwdError) {
        ThreadManager.post(2, new Runnable() {
            public void run() {
                listener.onTaskComplete(taskId, dir, pwdError);
            }
        });
    }

    @Override
    public void onException(final int exceptionCode) {
        ThreadManager.post(2, new Runnable() {
            public void run() {
                listener.onTaskException(taskId, exceptionCode);
            }
        });
    }

    @Override
    public void onProgressChanged(long current, long total) {
        // progress is reported only when it crosses into another 10% step
        int percent = (int) (current * 100 / total);
        int progress = percent / 10 * 10;
        int index = progressSteps.indexOf(progress);
        if (lastProgress == index) {
            return;
        }
        lastProgress = index;
        ThreadManager.post(2, () -> notifyProgress(progress));
    }

    private void notifyProgress(final int current) {
        listener.onTaskProgressUpdate(taskId, current);
    }

    @Override
    public void onSecureException(final String callFunc, final String className, final String symbol) {
        ThreadManager.post(2, new Runnable() {
            public void run() {
                // parameters.fileName is read when the posted runnable runs, not when the engine
                // calls back.
                listener.onTaskSecureException(taskId,parameters.fileName,callFunc,className,symbol);
            }
        });
    }
}
