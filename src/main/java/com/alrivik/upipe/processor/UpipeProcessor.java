package com.alrivik.upipe.processor;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alrivik.upipe.graph.GraphInfo;

/**
 * The common part of the pipeline units: the graph they run (none for a unit that needs no model,
 * graphType 0), their state and its listener, the time an input's result may take, and the main
 * thread their results are handed on.
 *
 * @param <S> the unit's own type, which its setters give back
 * @param <I> what it takes
 */
public abstract class UpipeProcessor<S extends UpipeProcessor<S, I>, I> implements IProcessor<I> {
    protected final Context context;
    /** 0: no graph needed; 1: a graph file. */
    protected int graphType;
    protected long timeoutMillis;
    private GraphInfo graphInfo;
    private StateListener stateListener;
    private STATE state = STATE.INIT;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    protected UpipeProcessor(Context context) {
        this.context = context;
    }

    protected abstract S self();

    /** Takes the input at once: the timestamp of its result (0 when not taken). */
    protected abstract long processSync(I input);

    /** Takes the input; its result comes later. */
    protected abstract void process(I input);

    protected abstract void onGraphLoaded(GraphInfo info);

    protected abstract void onRelease();

    protected abstract void onStop();

    /** The graph file (in its folder, which holds the files it names). */
    public S loadGraph(String dir, String fileName) {
        graphType = 1;
        graphInfo = GraphInfo.fromFile(dir, fileName);
        return self();
    }

    public S setStateListener(StateListener listener) {
        stateListener = listener;
        return self();
    }

    /** How long an input's result may take before the unit reports TIMEOUT. */
    public S setTimeout(long millis) {
        timeoutMillis = millis;
        return self();
    }

    /** Loads the graph (a missing graph file is no graph) and makes the unit ready. */
    public S start() {
        GraphInfo info = graphInfo;
        if (info != null && !new java.io.File(info.graphPath).exists()) {
            info = null;
        }
        onGraphLoaded(info);
        if (state == STATE.INIT) {
            setState(STATE.READY);
        }
        return self();
    }

    public STATE getState() {
        return state;
    }

    protected void setState(STATE newState) {
        state = newState;
        StateListener listener = stateListener;
        if (listener != null) {
            listener.onStateChanged(newState);
        }
    }

    @Override
    public long processTs(I input) {
        return processSync(input);
    }

    /** Runs the task on the main thread. */
    protected void post(Runnable task) {
        mainHandler.post(task);
    }

    protected void postDelayed(Runnable task, long delayMillis) {
        mainHandler.postDelayed(task, delayMillis);
    }

    protected void removeCallbacks(Runnable task) {
        mainHandler.removeCallbacks(task);
    }

    public void release() {
        if (state != STATE.RELEASED) {
            onRelease();
            state = STATE.RELEASED;
        }
    }

    @Override
    public void close() {
        if (state != STATE.RELEASED) {
            onStop();
        }
        release();
    }
}
